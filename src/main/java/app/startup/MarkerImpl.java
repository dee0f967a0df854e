/*
 * Empty implementation of StartupManager's MarkerInterface, with no members.
 */
package app.startup;

public class MarkerImpl implements StartupManager.MarkerInterface {

}
