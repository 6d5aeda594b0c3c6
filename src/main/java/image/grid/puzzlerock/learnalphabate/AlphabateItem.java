package image.grid.puzzlerock.learnalphabate;

/**
 * One card of the alphabet list: its id, its picture's file name under learnalphabate/post/ and
 * its letter.
 */
public class AlphabateItem {
    int id;
    String image;
    String letter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
