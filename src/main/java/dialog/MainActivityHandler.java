/*
 * The main screen as the search filters dialog sees it: it takes the chosen age and distance bounds.
 */
package dialog;

public interface MainActivityHandler {
    void applyRangeFilters(int minAge, int maxAge, int minDistance, int maxDistance);
}
