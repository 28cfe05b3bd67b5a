/*
 * Adapts one tariff fare set to the app's product interface. The constructor copies messages,
 * name, description and section range, and wraps each fare in a TariffFareImpl with a selected
 * flag derived from the preselect switch and the fare references. The icon is not looked up until
 * getIconName is first called; the lazy holder then keeps the resolved resource name or null.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.ProductInfo;
import kotlin.jvm.functions.Function0;
import app.util.CursorColumns;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

public final class TariffFareSet implements ProductInfo
{
    public HCITariffFareSet fareSet;
    public HCICommon common;
    public final List<ConnectionMessage> messages;
    public final List<TariffFareImpl> fares;
    public final String name;
    public final String description;
    public final Lazy iconLazy;
    public final int fromSectionRef;
    public final int toSectionRef;

    public TariffFareSet(final HCITariffFareSet hciTariffFareSet, final HCICommon hciCommon, final boolean doSelect, final List<? extends HCITariffRef> tariffRefs)
    {
        this.fareSet = hciTariffFareSet;
        this.common = hciCommon;

        final ArrayList<ConnectionMessage> messages = new ArrayList<>();

        final HCICommon messageCommon = this.common;
        // Without common data the message list stays empty.
        if (messageCommon != null)
        {
            CursorColumns.addMessagesDefault(messages, this.fareSet.getMsgL(), messageCommon, false, null, 0, 16, null);
        }

        this.messages = messages;

        final Iterable fareL = this.fareSet.getFareL();
        // Sized to the fare count when the fares form a collection, otherwise to 10.
        final ArrayList<TariffFareImpl> fareList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fareL, 10));
        // Position of the current fare, which is what fare references compare against.
        int index = 0;

        for (Object item : fareL)
        {
            final HCITariffFare fare = (HCITariffFare) item;
            final HCICommon fareCommon = this.common;
            boolean selected = true;

            // With doSelect every fare is selected. Otherwise the fare at position i is selected
            // only when some reference of type F has fare index i: with refs [F, fareX 1] and
            // three fares, only the second is selected, and null or empty refs select none.
            if (!doSelect)
            {
                // without preselection a fare is only selected when a fare reference points to it
                boolean referenced = false;
                if (tariffRefs != null && !tariffRefs.isEmpty())
                {
                    for (HCITariffRef ref : tariffRefs)
                    {
                        final Integer fareX;
                        if (ref.getType() == HCITariffRefType.F && (fareX = ref.getFareX()) != null && fareX.intValue() == index)
                        {
                            referenced = true;
                            break;
                        }
                    }
                }
                if (!referenced)
                {
                    selected = false;
                }
            }

            // Every fare receives the same reference list.
            fareList.add(new TariffFareImpl(fareCommon, fare, selected, tariffRefs));
            index++;
        }

        this.fares = fareList;

        // Resolves the fare set's icon index against the common icon list, returning that icon's
        // resource name or null.
        final class IconLookup extends Lambda implements Function0
        {
            @Override
            public Object invoke()
            {
                String retIcon = null;

                final Integer iconX = TariffFareSet.this.fareSet.getIcoX();

                if (iconX != null)
                {
                    final HCICommon common = TariffFareSet.this.common;
                    List<HCIIcon> icons;
                    // Missing common data or icon list counts as zero icons, so any index then
                    // fails the range check below.
                    final int iconCount = common != null && (icons = common.getIcoL()) != null ? icons.size() : 0;

                    // Index must lie in 0 to count - 1: with three icons, index 3 or -1 yields
                    // null.
                    if (iconCount > iconX && iconX >= 0)
                    {
                        final HCICommon common1 = TariffFareSet.this.common;

                        if (common1 != null)
                        {
                            final List<HCIIcon> icons1 = common1.getIcoL();
                            if (icons1 != null)
                            {
                                final HCIIcon icon = icons1.get(iconX);
                                if (icon != null)
                                {
                                    retIcon = icon.getRes();
                                }
                            }
                        }
                    }
                }

                return retIcon;
            }

            public IconLookup()
            {
                // Arity 0, matching Function0.
                super(0);
            }
        }


        // Kotlin's lazy runs the lookup once on the first getValue and returns the stored result
        // afterwards, a null result included.
        this.iconLazy = LazyKt.lazy(new IconLookup());
        this.name = this.fareSet.getName();
        this.description = this.fareSet.getDesc();
        final Integer fSecRef = this.fareSet.getFSecRefX();
        // Missing section references become -1.
        this.fromSectionRef = fSecRef != null ? fSecRef : -1;
        final Integer tSecRef = this.fareSet.getTSecRefX();
        this.toSectionRef = tSecRef != null ? tSecRef : -1;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public Iterable getProductsList()
    {
        return (Iterable) this.fares;
    }

    @Override
    public int getFromConSection()
    {
        return this.fromSectionRef;
    }

    @Override
    public int getToConSection()
    {
        return this.toSectionRef;
    }

    @Override
    public List<ConnectionMessage> getAttributes()
    {
        return this.messages;
    }

    @Override
    public String getIconName()
    {
        return (String) this.iconLazy.getValue();
    }

    @Override
    public int getMessageCount()
    {
        return this.messages.size();
    }

    @Override
    public ConnectionMessage getMessage(int n)
    {
        return (ConnectionMessage) this.messages.get(n);
    }
}
