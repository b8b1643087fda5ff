// Stand-in for the ironSource / Unity LevelPlay mediation SDK (com.ironsource.sdk:mediationsdk is
// not served by the package registry, and no ad server can be reached here). IronSourceError: the error a failed load or show reports;
// the app reads nothing of it.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
