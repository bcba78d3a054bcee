package util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Index letter of a name, through pinyin4j.
 */
public class PinyinUtil {

    /**
     * The upper-case index letter of the first character of text: a Latin letter itself, the
     * initial of its pinyin for a Chinese character, else "#", as for an empty or null text.
     */
    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "#";
        }
        char c = text.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // null for characters that have no pinyin
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            return String.valueOf(Character.toUpperCase(pinyin[0].charAt(0)));
        }
        return "#";
    }
}
