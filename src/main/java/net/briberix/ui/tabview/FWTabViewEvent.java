package net.briberix.ui.tabview;

/**
 * Event of the {@link FWTabView}: the views have changed.
 */
public class FWTabViewEvent
{
}
