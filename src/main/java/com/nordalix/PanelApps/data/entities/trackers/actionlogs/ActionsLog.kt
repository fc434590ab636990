/*
 * Holds five nullable strings describing one logged action, set only through the constructor.
 */
package com.nordalix.PanelApps.data.entities.trackers.actionlogs

class ActionsLog(
    private var actionName:String?,
    private var type:String?,
    private var date:String?,
    private var data:String?,
    private var link:String?){
}
