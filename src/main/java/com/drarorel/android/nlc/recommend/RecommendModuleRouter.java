package com.drarorel.android.nlc.recommend;

import com.drarorel.android.nlc.bean.RecommendModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides where and how each librarian recommendation module shows on the home tab: the
 * nationwide-reading module (showType 1) takes the middle slot with its own layout; the modules
 * before it go to the top slot and those after it to the bottom slot; a module with sub-modules
 * shows as cards, one holding books as a list.
 */
public class RecommendModuleRouter {

    public enum Slot { TOP, MIDDLE, BOTTOM }

    public enum Layout { LIST, CARD, NATIONWIDE_READING }

    public static class RouteResult {
        public final RecommendModule module;
        public final Slot slot;
        public final Layout layout;

        RouteResult(RecommendModule module, Slot slot, Layout layout) {
            this.module = module;
            this.slot = slot;
            this.layout = layout;
        }
    }

    /**
     * Keeps the input order, with one result per module. E.g. [A, N, B] gives A TOP, N MIDDLE, B
     * BOTTOM. With no nationwide module, all go to TOP. A second nationwide module also takes
     * MIDDLE.
     */
    public static List<RouteResult> resolveAll(List<RecommendModule> modules) {
        List<RouteResult> plans = new ArrayList<>();
        boolean afterNationwide = false;
        for (RecommendModule module : modules) {
            if (module.isNationwideReading()) {
                plans.add(new RouteResult(module, Slot.MIDDLE, Layout.NATIONWIDE_READING));
                afterNationwide = true;
            } else {
                Layout layout = module.hasSubModules() ? Layout.CARD : Layout.LIST;
                plans.add(new RouteResult(module, afterNationwide ? Slot.BOTTOM : Slot.TOP, layout));
            }
        }
        return plans;
    }
}
