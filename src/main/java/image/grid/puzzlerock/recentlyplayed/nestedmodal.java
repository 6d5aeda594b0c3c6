/*
 * Plain data holder for one past match, with a getter and setter for each field. Nothing checks
 * the values, so any string or int can be stored, including values of libraryorcustom other than 0
 * and 1.
 */
package image.grid.puzzlerock.recentlyplayed;

/**
 * One past match with a player: winner, image name, image URL, and libraryorcustom (0 library,
 * 1 custom).
 */
public class nestedmodal {
    String winner;
    String imagename;
    String imagepath;
    int libraryorcustom;

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public int getLibraryorcustom() {
        return libraryorcustom;
    }

    public void setLibraryorcustom(int libraryorcustom) {
        this.libraryorcustom = libraryorcustom;
    }
}
