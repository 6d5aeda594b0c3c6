/*
 * Holds one tile of the recent-images grid: its database row id, its cached image file name, and
 * whether it is the add-image tile.
 */
package image.grid.puzzlerock.recent;

public class dbmodalrecent {
    int id;
    String imagename;
    boolean addbtn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAddbtn() {
        return addbtn;
    }

    public void setAddbtn(boolean addbtn) {
        this.addbtn = addbtn;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}
