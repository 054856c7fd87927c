/*
 * Declaration order fixes the ordinals that ActivityTypeMapping translates.
 */
package app.launch;

/**
 * Kind of component being launched.
 */
public enum LaunchType {
    ACTIVITY,
    BROADCAST,
    SERVICE,
    FOREGROUND_SERVICE,
    CALLBACK
}
