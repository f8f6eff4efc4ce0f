/* Stand-in for Jade's IWailaPlugin (common registration left out: unused). */
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {}
}
