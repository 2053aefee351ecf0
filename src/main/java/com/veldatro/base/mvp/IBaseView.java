package com.veldatro.base.mvp;

/**
 * Marker for the view layer of an MVP contract. The screen implements its contract's view
 * interface, and the presenter calls back into it.
 */
public interface IBaseView {
}
