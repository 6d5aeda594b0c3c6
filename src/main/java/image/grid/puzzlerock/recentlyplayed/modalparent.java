/*
 * Holds the data for one opponent entry in the recently played list. RecentlyPlayed fills it from
 * the server JSON and derives the online, nodp, bot and first-name values. ItemAdapter reads it to
 * draw a row and sets expanded to match its selected position.
 */
package image.grid.puzzlerock.recentlyplayed;

public class modalparent {

    /**
     * The two participant ids of the pairing; RecentlyPlayed compares them in both orders to drop
     * duplicate pairings.
     */
    String accepter;
    String sender;
    String otheruserfirstname;


    public String getOtheruserfirstname() {
        return otheruserfirstname;
    }

    public void setOtheruserfirstname(String otheruserfirstname) {
        this.otheruserfirstname = otheruserfirstname;
    }

    public String getOtherwon() {
        return otherwon;
    }

    public void setOtherwon(String otherwon) {
        this.otherwon = otherwon;
    }

    public String getIwon() {
        return iwon;
    }

    public void setIwon(String iwon) {
        this.iwon = iwon;
    }

    /**
     * Win counts, kept as the server's strings and shown verbatim.
     */
    String otherwon;
    String iwon;

    public int getDifferenceminute() {
        return differenceminute;
    }

    public void setDifferenceminute(int differenceminute) {
        this.differenceminute = differenceminute;
    }

    /**
     * Minutes since the opponent was last active; this is the key for the recently-online sort.
     */
    int differenceminute;
    /**
     * Server row id; the recently-played sort puts larger ids first.
     */
    int id;
    /**
     * True when the server's last_active text reads online; lastactive is then shown without a
     * prefix.
     */
    private boolean online;
    /**
     * True when profilepic is blank, which selects the placeholder avatar.
     */
    private boolean nodp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isNodp() {
        return nodp;
    }

    public void setNodp(boolean nodp) {
        this.nodp = nodp;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    String profilepic;




    public String getLastactive() {
        return lastactive;
    }

    public void setLastactive(String lastactive) {
        this.lastactive = lastactive;
    }

    String lastactive;


    public boolean isBot() {
        return bot;
    }

    public void setBot(boolean bot) {
        this.bot = bot;
    }

    private boolean bot;





    public String getOtherusername() {
        return otherusername;
    }

    public void setOtherusername(String otherusername) {
        this.otherusername = otherusername;
    }

    String otherusername;


    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * UI state, not server data: rewritten on every bind from the adapter's selected position and
     * read by the arrow tap.
     */
    private boolean expanded;

    public String getOtheruserid() {
        return otheruserid;
    }

    public void setOtheruserid(String otheruserid) {
        this.otheruserid = otheruserid;
    }

    /**
     * Compared with the signed-in customer id to choose which profile screen opens, and joined to
     * the username's initial to form the player id.
     */
    String otheruserid;



    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getAccepter() {
        return accepter;
    }

    public void setAccepter(String accepter) {
        this.accepter = accepter;
    }
}
