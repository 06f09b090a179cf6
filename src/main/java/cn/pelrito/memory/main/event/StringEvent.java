/*
 * Event identified by a string name with an optional payload. The constants are names used across
 * the app, such as HOME_SLIDINGMENU_TOGGLE, which AboutFragment and MessageFragment post on RxBus
 * as a bare string.
 */
package cn.pelrito.memory.main.event;

public class StringEvent {

    public static final String HOME_SLIDINGMENU_TOGGLE = "home_slidingmenu_toggle";
    public static final String SELECT_HOME_FRAGMENT = "select_home_fragment";
    public static final String RESPONSE_406 = "response_406";
    public static final String USER_INFO_CHANGED = "user_info_changed";
    public static final String SUGGEST_PROBLEM_SELECTED_ALL = "suggest_problem_selected_all";
    public static final String SUGGEST_PROBLEM_UNSELECTED_ALL = "suggest_problem_unselected_all";

    public static final String PHOTO_CHANGE_TO_GRID = "photo_change_to_grid";
    public static final String PHOTO_CHANGE_TO_VP = "photo_change_to_vp";

    public String eventName;

    /**
     * Optional payload; it stays null when the one-argument constructor is used.
     */
    public Object data;

    public StringEvent(String eventName){
        this.eventName=eventName;

    }

    public StringEvent(String eventName,Object data){
        this.eventName=eventName;
        this.data=data;
    }
}
