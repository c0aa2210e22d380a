/*
 * Realm migration that rebuilds the on-device schema from the class lists in RealmClassesManager,
 * whatever the version numbers. migrate stores the DynamicRealm schema in a field that every
 * helper reads, so the helpers only work after migrate has set it. It renames two legacy classes,
 * strips fields and drops unknown classes, then removes and recreates managed classes from their
 * Java fields by reflection, simple classes before complex ones. Five classes escape removal and
 * are instead created or patched by handleUnDeletedClasses, which adds missing fields and drops
 * those the class no longer declares.
 */
package com.quaterex.investing_base.model.realm;

import app.log.AppLogger;
import com.quaterex.investing_base.model.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing_base.model.realm.realm_objects.WatchedArticle;
import com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing_base.model.realm.realm_objects.portfolio.RealmQuoteItem;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.annotations.Ignore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MigrationDB implements RealmMigration {

	private final String LOG_TAG = MigrationDB.class.getSimpleName();

	/**
	 * isRealmType compares these fully qualified names with a field's type or that type's direct
	 * superclass.
	 */
	private static final String REALM_OBJECT = "io.realm.RealmObject";
	private static final String REALM_LIST = "io.realm.RealmList";

	/**
	 * Set at the start of migrate and read by every helper; it is null until then.
	 */
	private RealmSchema schema;

	/**
	 * These simple names must equal both the schema class names and the last dot segment of the
	 * paths in RealmClassesManager.
	 */
	private String recentlyQuotesClass = "RecentlyQuotes";
	private String portfolioItemClass = "RealmPortfolioItem";
	private String portfolioQuoteItemClass = "RealmQuoteItem";
	private String bottomMenuItemRealm = "BottomMenuItemRealm";
	private String watchedArticlesClass = "WatchedArticle";

	/**
	 * With isNeedUpdateClass false, schema.create is called, so the class should not exist yet;
	 * with true, schema.get supplies it, so it must exist. Any exception is logged with the class
	 * name and swallowed, so the migration continues.
	 */
	private void createOrUpdateClass(String className, String classPath, boolean isNeedUpdateClass) {
		try {
			RealmObjectSchema realmObject;
			if (isNeedUpdateClass) {
				realmObject = this.schema.get(className);
			} else {
				realmObject = this.schema.create(className);
			}

			Class<?> classObject = null;

			try {
				classObject = Class.forName(classPath);
			} catch (ClassNotFoundException e) {
				// In create mode the empty schema class already exists, so returning here leaves
				// it with no fields.
				e.printStackTrace();
				return;
			}

			if (isNeedUpdateClass) {
				// Only fields the schema lacks are added; existing columns keep their type and
				// data even if the Java type has changed.
				for (Field field : classObject.getDeclaredFields()) {
					if (!realmObject.getFieldNames().contains(field.getName())) {
						initField(realmObject, field);
					}
				}
				// Schema fields that the class no longer declares are dropped.
				removeFields(classObject, realmObject);
			} else {
				// A fresh class gets every declared field, and initField decides how each one is
				// added or skipped.
				for (Field field : classObject.getDeclaredFields()) {
					initField(realmObject, field);
				}
			}

		} catch (Exception e) {
			AppLogger.tag(LOG_TAG).error("createOrUpdateClass " + className);
			e.printStackTrace();
		}
	}
	/**
	 * Classes that are kept during migration:
	 * RecentlyQuotes, RealmQuoteItem, RealmPortfolioItem, BottomMenuItemRealm and WatchedArticle.
	 * Each one is created if missing, or else patched against the fields its class declares.
	 */
	private void handleUnDeletedClasses() {
		// Each kept class is created if absent, or else patched against its declared fields.
		if(!schema.contains(recentlyQuotesClass)){
			// The path is the imported class's package plus the simple name, which gives the fully
			// qualified name that Class.forName needs.
			createOrUpdateClass(recentlyQuotesClass, RecentlyQuotes.class.getPackage().getName() + "." + recentlyQuotesClass, false);
		}
		else{
			createOrUpdateClass(recentlyQuotesClass, RecentlyQuotes.class.getPackage().getName() + "." + recentlyQuotesClass, true);
		}

		if(!schema.contains(portfolioQuoteItemClass)){
			createOrUpdateClass(portfolioQuoteItemClass, RealmQuoteItem.class.getPackage().getName() + "." + portfolioQuoteItemClass, false);
		}
		else{
			createOrUpdateClass(portfolioQuoteItemClass, RealmQuoteItem.class.getPackage().getName() + "." + portfolioQuoteItemClass, true);
		}

		if(!schema.contains(portfolioItemClass)){
			createOrUpdateClass(portfolioItemClass, RealmPortfolioItem.class.getPackage().getName() + "." + portfolioItemClass, false);
		}
		else{
			createOrUpdateClass(portfolioItemClass, RealmPortfolioItem.class.getPackage().getName() + "." + portfolioItemClass, true);
		}

		if(!schema.contains(bottomMenuItemRealm)){
			createOrUpdateClass(bottomMenuItemRealm, BottomMenuItemRealm.class.getPackage().getName() + "." + bottomMenuItemRealm, false);
		}
		else{
			createOrUpdateClass(bottomMenuItemRealm, BottomMenuItemRealm.class.getPackage().getName() + "." + bottomMenuItemRealm, true);
		}

		if(!schema.contains(watchedArticlesClass)){
			createOrUpdateClass(watchedArticlesClass, WatchedArticle.class.getPackage().getName() + "." + watchedArticlesClass, false);
		}
		else{
			createOrUpdateClass(watchedArticlesClass, WatchedArticle.class.getPackage().getName() + "." + watchedArticlesClass, true);
		}
	}

	/**
	 * Matching is a substring test on the annotation's fully qualified type name, so any
	 * annotation whose name contains InvestingPrimaryKey counts.
	 */
	private boolean checkIfFieldIsPrimaryKey(Field field) {
		String primaryKeyPropertyName = InvestingPrimaryKey.class.getSimpleName();

		boolean result = false;

		int fieldAnnotationsCount = field.getDeclaredAnnotations().length;
		if (fieldAnnotationsCount > 0) {
			for (Annotation fieldAnnotation : field.getDeclaredAnnotations()) {
				if (fieldAnnotation.annotationType().getName().contains(primaryKeyPropertyName)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Adds one Java field to the schema class, with the kind chosen from the field's type. An
	 * exception is printed and only that field is left out, so the other fields are still added.
	 */
	private void initField(RealmObjectSchema realmObject, Field field) {
		String managedClassName = "";
		if (isRealmType(field, REALM_OBJECT)) {
			// For a RealmObject subclass the type string looks like class a.b.Quote, and its last
			// dot segment, Quote, is the linked schema class.
			String[] fieldNameSegments = field.getGenericType().toString().split("\\.");
			managedClassName = fieldNameSegments[fieldNameSegments.length - 1];
		} else if (isRealmType(field, REALM_LIST)) {
			String typeName = field.getGenericType().toString();
			// For RealmList<a.b.Quote> this keeps the text from < up to just before >, that is
			// <a.b.Quote, whose last segment is Quote; RealmList<java.lang.String> gives String.
			typeName = typeName.substring(typeName.indexOf("<"), typeName.indexOf(">"));

			if (typeName != null) {
				String[] fieldNameSegments = typeName.split("\\.");
				managedClassName = fieldNameSegments[fieldNameSegments.length - 1];
			}
		}
		try {

			// The key check comes first, so an annotated field is added as a typed field with
			// PRIMARY_KEY whatever its type.
			if (checkIfFieldIsPrimaryKey(field)) {
				realmObject.addField(field.getName(), field.getType(), FieldAttribute.PRIMARY_KEY);
			} else if (isRealmType(field, REALM_LIST)) {
				try {
					// A list of a java.lang type such as String resolves here. For a model class
					// forName fails, and the catch links the list to the schema class of that
					// name.
					realmObject.addRealmListField(field.getName(), Class.forName("java.lang." + managedClassName));
				} catch (Exception e) {
					realmObject.addRealmListField(field.getName(), this.schema.get(managedClassName));
				}
			} else if (isRealmType(field, REALM_OBJECT)) {
				// The linked class must already be in the schema, which is why simple classes are
				// built before complex ones.
				realmObject.addRealmObjectField(field.getName(), this.schema.get(managedClassName));
			} else {
				// The ignore annotations are checked only on this plain-field branch.
				if(!field.isAnnotationPresent(InvestingIgnore.class) && !field.isAnnotationPresent(Ignore.class)) {
					realmObject.addField(field.getName(), field.getType());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true for every class except RecentlyQuotes, RealmQuoteItem, BottomMenuItemRealm and
	 * WatchedArticle; RealmPortfolioItem is not excepted, so it also returns true.
	 */
	private boolean isOneOfUndeletedClasses(RealmObjectSchema schema){
		return !recentlyQuotesClass.equals(schema.getClassName()) && !portfolioQuoteItemClass.equals(schema.getClassName()) && !bottomMenuItemRealm.equals(schema.getClassName()) && !watchedArticlesClass.equals(schema.getClassName());
	}

	/**
	 * These are the RealmPortfolioItem field names that step_1 keeps while it strips the rest.
	 */
	private boolean isOneOfUndeletedFields(String fieldName){
		return fieldName.equals("quotesIds") || fieldName.equals("id") || fieldName.equals("isLocal") || fieldName.equals("isWidgetPortfolio") || fieldName.equals("quotes");
	}

	/**
	 * Only the type itself and one superclass level are checked, so a class two levels below
	 * RealmObject is added as a plain field.
	 */
	private boolean isRealmType(Field field, String classType) {
		return field.getType().getName().equals(classType) ||
				(field.getType().getSuperclass() != null && field.getType().getSuperclass().getName().equals(classType));
	}

	/**
	 * Removes schema fields whose names match no declared Java field; names are gathered first and
	 * removed after the scan. A declared field marked Ignore still counts, so a column with that
	 * name survives.
	 */
	private void removeFields(Class classObject, RealmObjectSchema realmObject) {
		List classFields = new ArrayList();
		for (Field field : classObject.getDeclaredFields()) {
			classFields.add(field.getName());
		}
		List schemaExtraFields = new ArrayList();

		for (String name : realmObject.getFieldNames()) {
			if (!classFields.contains(name)) {
				schemaExtraFields.add(name);
			}
		}

		for (String extraFieldName : (List<String>) schemaExtraFields) {
			realmObject.removeField(extraFieldName);
		}
	}

	/**
	 * A class that is absent is skipped; a failed removal is logged and the migration goes on.
	 */
	private void removeSchema(String className) {
		try {
			if (this.schema.contains(className)) {
				this.schema.remove(className);
			}
		} catch (Exception e) {
			AppLogger.tag(LOG_TAG).error("error " + className);
			e.printStackTrace();
		}
	}

	/**
	 * Neither version number is read, so every run does the same full rebuild.
	 */
	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

		AppLogger.tag(LOG_TAG).debug("migration started");

		// This must come first, because every helper called below reads this field.
		this.schema = realm.getSchema();
		List<String> simpleClasses = RealmClassesManager.simpleClasses;
		List<String> complexClasses = RealmClassesManager.complexClasses;

		List<String> removeClasses = new ArrayList<>();

		/**
		 * step_1
		 * rename legacy schema names
		 * collect unknown classes for removal
		 * remove fields of classes that are not kept
		 */
		for (RealmObjectSchema schemaItem : this.schema.getAll()) {
			if (schemaItem.getClassName().equals("RealmTradenow")) {
				this.schema.rename("RealmTradenow", "RealmTradeNow");
			} else if (schemaItem.getClassName().equals("InstrumentComponent")) {
				this.schema.rename("InstrumentComponent", "QuoteComponent");
			}

			// True for all classes but the four named in isOneOfUndeletedClasses, so every other
			// class loses its fields here; RealmPortfolioItem keeps only its whitelisted names.
			if(isOneOfUndeletedClasses(schemaItem)) {
				for (String fieldName : schemaItem.getFieldNames()) {
					if (schemaItem.getClassName().equals(portfolioItemClass) && isOneOfUndeletedFields(fieldName)){
						continue;
					}
					this.schema.get(schemaItem.getClassName()).removeField(fieldName);
				}
			}

			if (!RealmClassesManager.realmClassesNames.contains(schemaItem.getClassName())) {
				removeClasses.add(schemaItem.getClassName());
			}
		}

		/**
		 * step_2
		 * remove classes that are not in the manager
		 */
		if (removeClasses.size() > 0) {
			for (String schemaItem : (List<String>) removeClasses) {
				removeSchema(schemaItem);
			}
		}

		/**
		 * step_3
		 * remove the classes that are in the manager in order to create a clean schema that matches the manager
		 */
		for (String classPath : complexClasses) {
			// Example: a path ending in portfolio.RealmPortfolioItem gives RealmPortfolioItem, the
			// schema class name.
			String[] segments = classPath.split("\\.");
			String className = segments[segments.length - 1];
			// RealmPortfolioItem survives with the whitelisted fields that step_1 left on it.
			if (!className.equals(portfolioItemClass)) {
				removeSchema(className);
			}
		}

		for (String classPath : simpleClasses) {
			String[] segments = classPath.split("\\.");
			String className = segments[segments.length - 1];
			// The four classes that step_1 did not strip keep their fields and stored data.
			if (!className.equals(portfolioQuoteItemClass) && !className.equals(bottomMenuItemRealm) && !className.equals(watchedArticlesClass) && !className.equals(recentlyQuotesClass)) {
				removeSchema(className);
			}
		}

		/**
		 * step_4
		 * create the simple object classes
		 */
		for (String classPath : simpleClasses) {
			String[] segments = classPath.split("\\.");
			String className = segments[segments.length - 1];
			// RecentlyQuotes was not dropped above, but it is still created here when missing.
			// handleUnDeletedClasses then sees it and patches it against its declared fields.
			if (!className.equals(portfolioQuoteItemClass) && !className.equals(bottomMenuItemRealm) && !className.equals(watchedArticlesClass)) {
				createOrUpdateClass(className, classPath, false);
			}
		}

		// Placed between the two creation passes, so that link fields in the kept classes find the
		// simple classes and complex classes find the kept ones.
		handleUnDeletedClasses();

		/**
		 * step_5
		 * create the complex object classes
		 */
		for (String classPath : complexClasses) {
			String[] segments = classPath.split("\\.");
			String className = segments[segments.length - 1];
			// RealmPortfolioItem is skipped because handleUnDeletedClasses has already created or
			// patched it.
			if (!className.equals(portfolioItemClass)) {
				createOrUpdateClass(className, classPath, false);
			}
		}

	}
}
