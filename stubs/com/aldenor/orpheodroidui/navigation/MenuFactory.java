// Stand-in for the guide framework's menu factory (not to be had): which blocks are shown.
package com.aldenor.orpheodroidui.navigation;

import android.content.Context;

import com.aldenor.orpheodroidmodel.tourml.extended.Application;
import com.aldenor.orpheodroidmodel.tourml.extended.Block;

public class MenuFactory {
    public boolean shouldAddBlock(Block block, Application application, Context ctx) {
        return true;
    }
}
