/*
 * Reads Section rows through the shared greenDAO session: by id, all of them, by class id and by
 * name. Class and name lookups match ClassId or Name exactly. Most paths clear the session cache
 * after the query, leaving the returned sections detached.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Section;
import com.obletia.entity.SectionDao;
import com.obletia.entity.StudentClass;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class SectionService extends SectionDao {
    public SectionService(DaoConfig sectionDaoConfig) {
        super(sectionDaoConfig);
    }

    /**
     * Loads by primary key; null when no row has the id.
     */
    public static Section getSectionById(Context context, Long sectionId) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        SectionDao sectionDao = daoSession.getSectionDao();
        Section section = sectionDao.load(sectionId);
        daoSession.clear();
        return section;
    }

    public static List<Section> getAllSections(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Section> sectionList = daoSession.getSectionDao().loadAll();
        daoSession.clear();
        return sectionList;
    }

    /**
     * True when at least one section's ClassId equals the class id; studentClass must be non-null.
     */
    public static boolean isClassAssignedToSection(Context context, StudentClass studentClass) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Section> sectionList = daoSession.queryBuilder(Section.class).where(SectionDao.Properties.ClassId.eq(studentClass.getId())).list();
        daoSession.clear();
        if (sectionList != null && !sectionList.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * Gives null rather than an empty list when the class has no sections, so callers must check
     * for null before iterating.
     */
    public static List<Section> getSectionsByClass(Context context, StudentClass selectClass) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Section> sections = daoSession.queryBuilder(Section.class).where(SectionDao.Properties.ClassId.eq(selectClass.getId())).list();
        daoSession.clear();
        if (sections != null && sections.size() > 0) {
            for (Section section : sections) {
            }
            return sections;
        }
        return null;
    }

    /**
     * Exact match on Name: when several sections share it the first row the query returns is used,
     * and null when none match; the session is cleared only on the null path.
     */
    public static Section getSectionByName(Context context, String sectionName) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Section> sections = daoSession.queryBuilder(Section.class).where(SectionDao.Properties.Name.eq(sectionName)).list();
        if (sections != null && sections.size() > 0)
            return sections.get(0);
        daoSession.clear();
        return null;
    }
}
