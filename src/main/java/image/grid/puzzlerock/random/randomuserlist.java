package image.grid.puzzlerock.random;

/**
 * One player from the random player list (id, name, bot flag, profile picture name).
 */
public class randomuserlist {
    int id;
    String name;
    int bot;
    String profilepic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBot() {
        return bot;
    }

    public void setBot(int bot) {
        this.bot = bot;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }
}
