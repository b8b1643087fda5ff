// Stand-in for the ironSource / Unity LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk is
// not served by the package registry, and no ad server can be reached here). AdInfo: what the listener is told about the ad an event is for;
// the app reads nothing of it.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
