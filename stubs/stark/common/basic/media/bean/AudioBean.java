package stark.common.basic.media.bean;

import stark.common.basic.media.MediaInfo;

/**
 * Stands in for the maker's audio bean of this name: one audio file of the media store and
 * whether it is selected.
 */
public class AudioBean extends MediaInfo {

    private boolean selected;

    public AudioBean(String name, String path, String uri, long size) {
        super(name, path, uri, size);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
