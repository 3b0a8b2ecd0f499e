class AffiliateSettings {
    static int affiliateId;
}
