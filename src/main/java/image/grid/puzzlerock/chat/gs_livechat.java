/*
 * Plain holder for one chat message, filled from parsed data and read by the chat list. It does no
 * checks, so any field left unset stays null, false or 0.
 */
package image.grid.puzzlerock.chat;

/**
 * One chat message. messageType 1 is an incoming message, 2 one of the user's own.
 */
public class gs_livechat {
    int id;
    String send_from;
    String send_to;
    String message;
    boolean showdate;
    /**
     * Stored as the text it was given; nothing here parses or formats it.
     */
    String datetime;
    /**
     * Stays 0 until set, which is neither the incoming value 1 nor the own value 2.
     */
    int messageType;

    public void setId(int id) {
        this.id = id;
    }

    public String getSend_from() {
        return send_from;
    }

    public void setSend_from(String send_from) {
        this.send_from = send_from;
    }

    public void setSend_to(String send_to) {
        this.send_to = send_to;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowdate(boolean showdate) {
        this.showdate = showdate;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
