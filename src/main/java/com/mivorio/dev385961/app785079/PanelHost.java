package com.mivorio.dev385961.app785079;

/**
 * What a SlideInPanel is shown for.
 */
public interface PanelHost {
}
