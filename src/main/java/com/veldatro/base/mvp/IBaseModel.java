package com.veldatro.base.mvp;

/**
 * Marker for the model layer of an MVP contract. Each contract's model interface extends it and
 * declares its own requests.
 */
public interface IBaseModel {
}
