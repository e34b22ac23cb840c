/*
 * Runnable whose run only calls reset on its owner.
 */
package com.amap.api.col.gesture;

final class ResetTask implements Runnable{

    final j owner;

    ResetTask(j owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.reset();
    }
}
