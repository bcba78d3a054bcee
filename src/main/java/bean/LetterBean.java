package bean;

/**
 * One letter of the contacts index, and whether it is the highlighted one.
 */
public class LetterBean {

    public String letter;
    public boolean selected;

    public LetterBean(String letter, boolean selected) {
        this.letter = letter;
        this.selected = selected;
    }
}
