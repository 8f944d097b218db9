/*
 * Turns an environment into its two legacy endpoint URLs, read from the transport settings.
 * Endpoints builds a property-key prefix from the environment once, and each getter appends its
 * endpoint name and keeps only the first comma-separated host.
 */
package stone.environment.factory;

import br.com.calnolio.sdk.android.transport.TransportConfigProperties;

import stone.environment.Environment;

/**
 * The acquirer's legacy XML endpoints of an environment, as the transport settings list them (the
 * first host of each).
 */
public class AuthorizeFactory {

    private static final AuthorizeFactory INSTANCE = new AuthorizeFactory();

    public static AuthorizeFactory getInstance() {
        return INSTANCE;
    }

    public Endpoints getEnvironment(Environment environment) {
        return new Endpoints(environment);
    }

    public static final class Endpoints {
        private final String prefix;

        Endpoints(Environment environment) {
            String name;
            switch (environment) {
                case BRAND_CERTIFICATION: name = "certification"; break;
                case INTERNAL_HOMOLOG: name = "internal-homolog"; break;
                // Two environments use names other than their lowercased constant. The rest follow
                // the constant, so SANDBOX reads keys such as stone.v1.transport.sandbox.payment.
                default: name = environment.name().toLowerCase(java.util.Locale.US);
            }
            prefix = "stone.v1.transport." + name + ".";
        }

        public String getAuthorizationUrl() {
            return url("payment");
        }

        public String getCancellationUrl() {
            return url("cancellation");
        }

        private String url(String endpoint) {
            // A missing key falls back to the empty default, which splits into one empty entry, so
            // the result is empty rather than an index error. A value of "a.com, b.com" gives
            // "a.com".
            String hosts = TransportConfigProperties.INSTANCE.getProperty(prefix + endpoint, "");
            return hosts.split(",")[0].trim();
        }
    }
}
