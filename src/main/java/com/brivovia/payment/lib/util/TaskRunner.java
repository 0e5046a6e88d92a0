package com.brivovia.payment.lib.util;

import com.brivovia.payment.lib.globals.AppGlobals;

public class TaskRunner {

    /**
     * Runs the task on the SDK's background thread (AppGlobals.asyncHandler), in order.
     */
    public static void execute(Runnable task) {
        AppGlobals.asyncHandler.post(task);
    }
}
