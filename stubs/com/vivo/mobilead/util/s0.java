// Stand-in for the vivo ad SDK's load report (com.vivo.mobilead.util.s0.l) that the ByteDance listener wrappers call:
// it logs each reported load and keeps it in 'loads' ("codeId:adType").
package com.vivo.mobilead.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class s0 {
    public static final List<String> loads = new ArrayList<>();

    public static void l(String codeId, int adType) {
        Log.i("s0", "load " + codeId + ":" + adType);
        loads.add(codeId + ":" + adType);
    }
}
