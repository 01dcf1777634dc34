package unnamed;

/**
 * Takes the current sticker out of edit mode, before a capture or another sticker.
 */
public interface EditClearCallback {
    void onEditClear();
}
