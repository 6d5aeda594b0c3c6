/*
 * Plain data holder for one conversation row on the chat home screen; the caller fills it through
 * setters and ChatHomeAdapter reads it.
 */
package image.grid.puzzlerock.chat;

public class chathomemodal {

    /**
     * True hides the unread badge; false shows unreadmsg as the badge text.
     */
    boolean nounreadmsg;
    String unreadmsg;
    String otheruserprofilepic;
    /**
     * Compared with the current customer id, ignoring case, to choose between the own and the
     * other profile screen.
     */
    String otheruserid;
    String otherusername;
    String message;
    int id;
    /**
     * Passed back to a BotsChatHome host together with the tapped position.
     */
    String myuserid;

    public String getMyuserid() {
        return myuserid;
    }

    public void setMyuserid(String myuserid) {
        this.myuserid = myuserid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnreadmsg() {
        return unreadmsg;
    }

    public void setUnreadmsg(String unreadmsg) {
        this.unreadmsg = unreadmsg;
    }

    public boolean isNounreadmsg() {
        return nounreadmsg;
    }

    public void setNounreadmsg(boolean nounreadmsg) {
        this.nounreadmsg = nounreadmsg;
    }

    public String getOtheruserid() {
        return otheruserid;
    }

    public void setOtheruserid(String otheruserid) {
        this.otheruserid = otheruserid;
    }

    public String getOtheruserprofilepic() {
        return otheruserprofilepic;
    }

    public void setOtheruserprofilepic(String otheruserprofilepic) {
        this.otheruserprofilepic = otheruserprofilepic;
    }

    public String getOtherusername() {
        return otherusername;
    }

    public void setOtherusername(String otherusername) {
        this.otherusername = otherusername;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
