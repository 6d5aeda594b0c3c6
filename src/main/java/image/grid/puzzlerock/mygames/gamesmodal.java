/*
 * Data holder for one pending challenge as read from the server; it only stores values and does no
 * parsing or checks. Apart from secondsleft, every field is kept as a string, so callers convert
 * grid size and level themselves.
 */
package image.grid.puzzlerock.mygames;

/**
 * One pending challenge: seconds left, match and sender ids, grid size, level, image and sender
 * name.
 */
public class gamesmodal {
    /**
     * The only numeric field, a long, and 0 until set.
     */
    long secondsleft;
    String matchid;
    String senderid;
    /**
     * col and row are stored as text, for example "4" and "4". A caller needs Integer.parseInt
     * before sizing a grid, and parsing fails on a null or blank value.
     */
    String col;
    String row;
    String level;
    String dimension;
    /**
     * Both the image URL and its name are stored; nothing checks that they match.
     */
    String imageurl;
    String imagename;
    String sendername;

    public long getSecondsleft() {
        return secondsleft;
    }

    public void setSecondsleft(long secondsleft) {
        this.secondsleft = secondsleft;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }
}
