/*
 * Holds patch flags built through Builder, whose fields carry the same defaults: checkPatch true,
 * forceRestart false, runResultOnForeground true. build copies the Builder's current values, so
 * later setter calls on that Builder leave an already built config unchanged.
 */
package com.lanrovan.android.hotpatch;

public class PatchConfig {
    //default true
    private boolean checkPatch = true;
    //default false
    private boolean forceRestart = false;
    //default true
    private boolean runResultOnForeground = true;

    private PatchConfig(Builder builder) {
        checkPatch = builder.checkPatch;
        forceRestart = builder.forceRestart;
        runResultOnForeground = builder.runResultOnForeground;
    }

    /**
     * HotPatchManager.runPendingResult replays results only when this is true.
     */
    public boolean getRunResultOnForeground() {
        return runResultOnForeground;
    }

    public boolean getCheckPatch() {
        return checkPatch;
    }

    public static class Builder {
        private boolean checkPatch = true;
        private boolean forceRestart = false;
        private boolean runResultOnForeground = true;

        /**
         * Each setter returns the Builder so calls can be chained before build.
         */
        public Builder setCheckPatch(boolean checkPatch) {
            this.checkPatch = checkPatch;
            return this;
        }

        public Builder setForceRestart(boolean forceRestart) {
            this.forceRestart = forceRestart;
            return this;
        }

        public Builder setRunResultOnForeground(boolean runResultOnForeground) {
            this.runResultOnForeground = runResultOnForeground;
            return this;
        }

        public PatchConfig build() {
            return new PatchConfig(this);
        }
    }
}
