/*
 * Plain data holder for one bot account on the admin side: an int id, several strings kept exactly
 * as given, and two boolean flags, each with a matching getter and setter that does no checking or
 * conversion.
 */
package image.grid.puzzlerock.admin;

public class botsmodal {
    /**
     * Fields are package-private, so code in this package can read or write them directly without
     * going through the accessors.
     */
    int id;
    /**
     * last_active and registered stay strings; nothing here parses them as dates or times.
     */
    String name, profilepic, showonline, last_active, registered;
    boolean nodp;
    boolean privateprofile;

    public String getLast_active() {
        return last_active;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public boolean isNodp() {
        return nodp;
    }

    public void setNodp(boolean nodp) {
        this.nodp = nodp;
    }

    public boolean isPrivateprofile() {
        return privateprofile;
    }

    public void setPrivateprofile(boolean privateprofile) {
        this.privateprofile = privateprofile;
    }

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

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getShowonline() {
        return showonline;
    }

    public void setShowonline(String showonline) {
        this.showonline = showonline;
    }
}
