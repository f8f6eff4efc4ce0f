/* Stand-in for JEI's IFocusGroup: the focuses a layout is shown for (none here). */
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() {};
}
