package br.com.calnolio.selvetix.emv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import br.com.calnolio.payment.domain.constants.EmvTags;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.selvetix.emv.tlv.TLVDataList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The card data of the current EMV transaction, read through the device's PaymentApi; the
 * extensions in ExtSelveTixWrapper build on it. currentBrandData stays null until the
 * application selection names the card's brand.
 */
public class SelveTixWrapper {
    public static final Logger logger = LoggerFactory.getLogger("SelveTixWrapper");

    private final PaymentApi paymentApi;
    private BrandData currentBrandData;

    public SelveTixWrapper(PaymentApi paymentApi) {
        this.paymentApi = paymentApi;
    }

    public PaymentApi getPaymentApi() {
        return paymentApi;
    }

    public BrandData getCurrentBrandData() {
        return currentBrandData;
    }

    public void setCurrentBrandData(BrandData currentBrandData) {
        this.currentBrandData = currentBrandData;
    }

    /**
     * The standard field 55 tags, then the brand's chip extras, then for contactless its PICC
     * extras.
     */
    public List<String> requiredTags(CardInfo.CaptureModeEnum captureMode) {
        List<String> tags = new ArrayList<>(EmvTags.STANDARD_EMV_TAGS_BYTE_55);
        if (currentBrandData != null && currentBrandData.getExtraIccRelatedTags() != null) {
            tags.addAll(currentBrandData.getExtraIccRelatedTags());
        }
        if (captureMode == CardInfo.CaptureModeEnum.PICC && currentBrandData != null
                && currentBrandData.getExtraPiccRelatedTags() != null) {
            tags.addAll(currentBrandData.getExtraPiccRelatedTags());
        }
        return tags;
    }

    /**
     * Tag, length and value of each readable tag, joined; unreadable tags are left out.
     */
    public String getTlvFromAllTags(String[] tags) {
        return paymentApi.getTLVByEmvTags(tags);
    }

    /**
     * As getTlvFromAllTags, without the tags the filter picks.
     */
    public String getTlvFromTags(Collection<String> tags, TLVDataList.TagFilter filter) {
        List<String> kept = new ArrayList<>();
        for (String tag : tags) {
            if (!filter.filter(tag)) {
                kept.add(tag);
            }
        }
        return getTlvFromAllTags(kept.toArray(new String[0]));
    }

    public static class BrandData {
        private final String brandName;
        private final List<String> extraIccRelatedTags;
        private final List<String> extraPiccRelatedTags;

        public BrandData(String brandName, List<String> extraIccRelatedTags, List<String> extraPiccRelatedTags) {
            this.brandName = brandName;
            this.extraIccRelatedTags = extraIccRelatedTags;
            this.extraPiccRelatedTags = extraPiccRelatedTags;
        }

        public String getBrandName() {
            return brandName;
        }

        public List<String> getExtraIccRelatedTags() {
            return extraIccRelatedTags;
        }

        public List<String> getExtraPiccRelatedTags() {
            return extraPiccRelatedTags;
        }
    }
}
