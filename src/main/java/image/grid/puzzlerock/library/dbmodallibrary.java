package image.grid.puzzlerock.library;

/**
 * One library grid cell: a row of LibraryDB (id, category, image name), or, with blankspace true,
 * the empty cell that pads an odd list.
 */
public class dbmodallibrary {
    int id;
    String category;
    String image;
    boolean blankspace;

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isBlankspace() {
        return blankspace;
    }

    public void setBlankspace(boolean blankspace) {
        this.blankspace = blankspace;
    }
}
