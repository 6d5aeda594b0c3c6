package image.grid.puzzlerock;

/**
 * One picture of the online picture library: its id and its file name under library/post/.
 */
public class LibraryItem {
    int id;
    String library;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }
}
