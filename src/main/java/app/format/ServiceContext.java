package app.format;

/**
 * Server-wide request options: the extension sent in the header (null for none), and whether eco
 * data, pass lists and tariffs are asked for.
 */
public class ServiceContext {
    public final String extension;
    public final boolean eco;
    public final boolean passlist;
    public final boolean tariff;

    public ServiceContext(String extension, boolean eco, boolean passlist, boolean tariff) {
        this.extension = extension;
        this.eco = eco;
        this.passlist = passlist;
        this.tariff = tariff;
    }
}
