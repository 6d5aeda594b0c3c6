package image.grid.puzzlerock.profile;

/**
 * Profile entry for BaseActivity's profilemodal list. Nothing reads or writes its members yet.
 */
public class profilemodal {
}
