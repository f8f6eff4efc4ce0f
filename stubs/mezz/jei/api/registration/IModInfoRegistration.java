/* Stand-in for JEI's IModInfoRegistration. */
package mezz.jei.api.registration;

import java.util.List;

public interface IModInfoRegistration {
    void addModAliases(String modId, List<String> aliases);
}
