/*
 * Supplies a BasicResolver as the resolver this factory creates.
 */
package app.vellatix;

public class DefaultResolverFactory extends ResolverFactory {


    @Override
    protected Resolver createResolver() {
        return new BasicResolver();

    }
}
