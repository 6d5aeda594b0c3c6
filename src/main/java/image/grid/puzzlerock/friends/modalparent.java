/*
 * Plain data holder for one friend row, filled by FriendsActivity from the server response and
 * read by ItemAdapter when binding. Besides copies of the server fields, it carries derived values
 * (first name, online, no-picture and bot flags) and UI state for expansion and the unfriend
 * button.
 */
package image.grid.puzzlerock.friends;

public class modalparent{
    private boolean nodp,bot;
    /**
     * expanded is rewritten on each bind to match the adapter's selected position. hideunfriendbtn
     * is true when the screen was opened without the "myfriends" extra.
     */
    private boolean expanded,hideunfriendbtn;
    /**
     * Server row id; the "recently added" sort orders by it, highest first.
     */
    int id;
    /**
     * otheruserfirstname is the first word of the username and is used in the win record line.
     */
    String otheruserfirstname,otherwon,iwon;

    public boolean isHideunfriendbtn() {
        return hideunfriendbtn;
    }

    public void setHideunfriendbtn(boolean hideunfriendbtn) {
        this.hideunfriendbtn = hideunfriendbtn;
    }

    public String getOtheruserfirstname() {
        return otheruserfirstname;
    }

    public void setOtheruserfirstname(String otheruserfirstname) {
        this.otheruserfirstname = otheruserfirstname;
    }

    public String getOtherwon() { return otherwon;}

    public void setOtherwon(String otherwon) { this.otherwon = otherwon;}

    public String getIwon() {
        return iwon;
    }

    public void setIwon(String iwon) {
        this.iwon = iwon;
    }

    /**
     * Taken from the server's diff_minutes; the "recently played" sort orders by it, smallest
     * first.
     */
    int differenceminute;
    public int getDifferenceminute() {
        return differenceminute;
    }

    public void setDifferenceminute(int differenceminute) {
        this.differenceminute = differenceminute;
    }

    private boolean online;
    public boolean isOnline() { return online;}
    public int getId() {return id;}
    public void setId(int id) { this.id = id; }
    public void setOnline(boolean online) {this.online = online;}
    public boolean isNodp() {return nodp;}
    public void setNodp(boolean nodp) { this.nodp = nodp;}
    public String getProfilepic() { return profilepic;}
    public void setProfilepic(String profilepic) {this.profilepic = profilepic;}
    public String getLastactive() {return lastactive;}
    public void setLastactive(String lastactive) {this.lastactive = lastactive;}
    public boolean isBot() {return bot;}
    public void setBot(boolean bot) {this.bot = bot;}
    String profilepic,lastactive;
    String otherusername;
    public String getOtherusername() {return otherusername;}
    public void setOtherusername(String otherusername) {this.otherusername = otherusername;}
    public boolean isExpanded() {return expanded;}
    public void setExpanded(boolean expanded) {this.expanded = expanded;}
    String otheruserid;
    public String getOtheruserid() {return otheruserid;}
    public void setOtheruserid(String otheruserid) {this.otheruserid = otheruserid;}
    String sender;
    public String getSender() {return sender;}
    public void setSender(String sender) {this.sender = sender;}

    String accepter;

    public String getAccepter() {return accepter;}
    public void setAccepter(String accepter) {this.accepter = accepter;}
}
