/*
 * Builds the app's TariffDetails view of a whole tariff result. Each fare set becomes a
 * TariffFareSet that is told whether it is referenced and which refs point into it. The result's
 * variants, prices, external content, info box groups and messages are converted alongside, and
 * the extra data string is Base64-decoded when possible. Info box groups are built after the fare
 * sets because each group receives the finished fare set list. getTariffProduct builds booking
 * data on demand from the result and the session id.
 */
package app.journey;

import android.util.Base64;

import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffInfoBoxGroup;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffResult;
import de.talnolor.hci.model.HCITariffVariant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.Labeled;
import app.api.PriceInfo;
import app.api.ProductGroup;
import app.api.ProductInfo;
import app.api.Station;
import app.api.TariffDetails;

import kotlin.text.Charsets;


import app.util.CursorColumns;

import kotlin.collections.CollectionsKt;

public final class TariffResultImpl implements TariffDetails {
    public final String addData;
    public final List<ProductInfo> fareSets;
    public final Collection<ProductGroup> infoBoxGroups;
    public final Station extContent;
    public final Station extContentActionBar;
    public final Station extContentConSum;
    public final PriceInfo totalPrice;
    public final List<Labeled> variants;
    public final ArrayList<ConnectionMessage> messages = new ArrayList<>();
    public final HCITariffResult result;
    public final String sessionId;

    /**
     * The refs list may be null. With a null common, info box groups and messages stay empty.
     */
    public TariffResultImpl(HCITariffResult tariffResult, List<? extends HCITariffRef> refs, String sessionId, HCICommon common) {
        // Stays null when the result carries no extra data.
        String addData = null;
        this.result = tariffResult;
        this.sessionId = sessionId;
        List<HCITariffFareSet> fareSetL = tariffResult.getFareSetL();
        ArrayList<ProductInfo> fareSetList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fareSetL, 10));
        int index = 0;
        for (HCITariffFareSet fareSet : fareSetL) {
            int nextIndex = index + 1;
            // index overflow guard
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // A fare set is referenced when some ref of type FS has fareSetX equal to its
            // position; for example, an FS ref with fareSetX 0 marks only the first set.
            boolean referenced = false;
            if (!(refs == null || refs.isEmpty())) {
                Iterator<? extends HCITariffRef> it = refs.iterator();
                while (it.hasNext()) {
                    HCITariffRef next = it.next();
                    Integer fareSetX;
                    if (next.getType() == HCITariffRefType.FS && (fareSetX = next.getFareSetX()) != null && fareSetX.intValue() == index) {
                        referenced = true;
                        break;
                    }
                }
            }
            // Collects every ref of any type that points at this fare set, so ticket refs reach
            // the set; it is null when refs is null and an empty list when no ref matches.
            ArrayList<HCITariffRef> fareSetRefs = null;
            if (refs != null) {
                fareSetRefs = new ArrayList<>();
                for (HCITariffRef ref : refs) {
                    Integer fareSetX = ref.getFareSetX();
                    if (fareSetX != null && fareSetX.intValue() == index) {
                        fareSetRefs.add(ref);
                    }
                }
            }
            fareSetList.add(new TariffFareSet(fareSet, common, referenced, fareSetRefs));
            index = nextIndex;
        }
        this.fareSets = fareSetList;
        this.extContent = ExternalContent.create(this.result.getExtCont(), common);
        this.extContentActionBar = ExternalContent.create(this.result.getExtContActionBar(), common);
        this.extContentConSum = ExternalContent.create(this.result.getExtContConSum(), common);
        this.totalPrice = TariffPrice.of(this.result.getTotalPrice());
        List<HCITariffVariant> variantL = this.result.getVariantL();
        ArrayList<Labeled> variantList;
        // variants stays null, not empty, when the result has no variant list; a null variant
        // still adds a pair of two nulls.
        if (variantL != null) {
            variantList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(variantL, 10));
            int variantIndex = 0;
            for (HCITariffVariant variant : variantL) {
                int nextVariantIndex = variantIndex + 1;
                if (variantIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                variantList.add(new StringPair(variant != null ? variant.getText() : null,
                        variant != null ? variant.getTrfCtx() : null));
                variantIndex = nextVariantIndex;
            }
        } else {
            variantList = null;
        }
        this.variants = variantList;
        String rawAddData = this.result.getAddData();
        if (rawAddData != null) {
            try {
                // The decoded bytes are read as UTF-8 text.
                byte[] decode = Base64.decode(rawAddData, Base64.DEFAULT);
                addData = new String(decode, Charsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not Base64: keep the raw value
                addData = rawAddData;
            }
        }
        this.addData = addData;
        ArrayList groups = new ArrayList();
        if (common != null) {
            List<HCITariffInfoBoxGroup> tariffInfoBoxGroupL = this.result.getTariffInfoBoxGroupL();
            if (tariffInfoBoxGroupL != null) {
                for (HCITariffInfoBoxGroup boxGroup : tariffInfoBoxGroupL) {
                    // Each group gets this.fareSets, which must already be filled, so this step
                    // has to stay after the fare set loop.
                    groups.add(new TariffInfoGroup(boxGroup, common, this.fareSets));
                }
            }
        }
        this.infoBoxGroups = groups;
        if (common != null) {
            CursorColumns.addMessages(this.messages, this.result.getMsgL(), common, false, null, 0, 16, null);
        }
    }

    /**
     * Returns the decoded extra data, or the raw string when it was not valid Base64.
     */
    @Override
    public String getFare() {
        return this.addData;
    }

    @Override
    public String getNote() {
        return this.sessionId;
    }

    @Override
    public Collection getOffers() {
        return this.fareSets;
    }

    @Override
    public Station getOperator() {
        return this.extContentActionBar;
    }

    @Override
    public List getAttributes() {
        return this.messages;
    }

    @Override
    public Station getExternalContent() {
        return this.extContent;
    }

    @Override
    public List<Labeled> getSections() {
        return this.variants;
    }

    @Override
    public Collection<ProductGroup> getProducts() {
        return this.infoBoxGroups;
    }

    @Override
    public PriceInfo getPrice() {
        return this.totalPrice;
    }

    @Override
    public Station getDestination() {
        return this.extContentConSum;
    }

    /**
     * No origin or via content is kept, so both of these getters always return null.
     */
    @Override
    public Station getOrigin() {
        return null;
    }

    @Override
    public Station getVia() {
        return null;
    }

    /**
     * Returns null for a null argument and also whenever building TariffProductInfo throws, so
     * callers cannot tell the two cases apart.
     */
    @Override
    public TariffProductData getTariffProduct(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new TariffProductInfo(this.result.getBkgData(), str, this.sessionId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return this.messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return this.messages.size();
    }
}
