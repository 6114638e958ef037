/*
 * Stand-in for the gesture detector class of the customised PhotoView fork (no registry serves
 * the fork); only the long-tap callback that the app hands to PhotoViewAttacher is kept.
 */
package uk.co.senab.photoview;

public class VersionedGestureDetector {

    public interface OnLongTapListener {
        void onLongTap();
    }
}
