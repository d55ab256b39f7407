/*
 * Reads offers through the shared greenDAO session and marks them deleted with a Deleted flag
 * instead of removing rows. Listing methods keep offers that are neither deleted nor
 * ForSingleStudent, and one overload also appends a given offer by id when that filter left it
 * out, so the given offer is present even if deleted or single-student. Reads clear the session
 * cache afterwards, leaving the returned entities detached.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeGenerationDao;
import com.obletia.entity.Offer;
import com.obletia.entity.OfferDao;
import com.obletia.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class OfferService extends OfferDao {
    /**
     * Always false, as this private field is never assigned; the listing queries match Deleted
     * against it, so they return only offers not marked deleted.
     */
    private static boolean isDeleted = false;

    public OfferService(DaoConfig offerDaoConfig) {
        super(offerDaoConfig);
    }

    /**
     * Loads by primary key with no Deleted filter, so deleted offers are returned too; null when
     * no row has the id.
     */
    public static Offer getOfferById(Context context, Long offerId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        OfferDao offerDao = daoSession.getOfferDao();
        Offer offer = offerDao.load(offerId);
        daoSession.clear();
        return offer;
    }

    /**
     * Looks at FeeGeneration rows, not offers: true if any of them has this offer's id and
     * Repeating true, so fee generations with Repeating false do not count.
     */
    public static boolean isOfferAssignedToStudent(Context context, Offer offer) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<FeeGeneration> feeGenerationList = daoSession.queryBuilder(FeeGeneration.class).where(FeeGenerationDao.Properties.OfferId.eq(offer.getId()), FeeGenerationDao.Properties.Repeating.eq(true)).list();
        daoSession.clear();
        return feeGenerationList != null && !feeGenerationList.isEmpty();
    }

    /**
     * Unlike getAllOffers, loads every row with no Deleted or ForSingleStudent filter.
     */
    public static List<Offer> loadAllOffers(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        OfferDao offerDao = daoSession.getOfferDao();
        List<Offer> offers = offerDao.loadAll();
        daoSession.clear();
        return offers;
    }


    public static List<Offer> getAllOffers(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Offer> offerList = daoSession.queryBuilder(Offer.class).where(Properties.Deleted.eq(isDeleted), Properties.ForSingleStudent.eq(false)).list();
        daoSession.clear();
        return offerList;
    }

    /**
     * Example: the filter returns offers 1 and 2 and selectedOfferId is 5; the loop finds no 5, so
     * getOfferById loads it and it is appended last, giving 1, 2, 5; if no row has id 5 the list
     * stays 1, 2.
     */
    public static List<Offer> getAllOffers(Context context, long selectedOfferId) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Offer> offerList = daoSession.queryBuilder(Offer.class).where(Properties.Deleted.eq(isDeleted), Properties.ForSingleStudent.eq(false)).list();
        if (offerList == null)
            offerList = new ArrayList<Offer>();
        boolean isAlreadyPresent = false;
        for (Offer offer : offerList) {
            // getId() is a Long, so equals compares it by value with the boxed selectedOfferId.
            if (offer.getId().equals(selectedOfferId)) {
                isAlreadyPresent = true;
                break;
            }
        }
        if (!isAlreadyPresent) {
            // getOfferById uses the same shared session and clears it before returning.
            Offer offer = getOfferById(context, selectedOfferId);
            if (offer != null) {
                offerList.add(offer);
            }
        }
        daoSession.clear();
        return offerList;
    }

    /**
     * Marks the offer deleted and updates it straight through OfferDao, not
     * DatabaseCRUDOperations, and userProfiles is not used; offerID must match a stored row
     * because the loaded offer is used without a null check.
     */
    public static void deleteOfferById(Context context, Long offerID, UserProfile userProfiles) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        Offer offer = daoSession.getOfferDao().load(offerID);
        offer.setDeleted(true);
        daoSession.getOfferDao().update(offer);
    }
}
