/*
 * Holds the Otto event bus that subclasses post their results and errors to.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import com.squareup.otto.Bus;

abstract class BaseUseCase {
    protected final Bus mBus;

    public BaseUseCase(Bus bus) {
        mBus = bus;
    }
}
