/*
 * Rebuilds the Realm schema during migration by reflecting over the model classes listed in
 * RealmClassesManager. migrate keeps the DynamicRealm schema in a field, renames two old class
 * names, strips columns from classes whose data is not kept, and removes tables not listed. It
 * then removes and recreates the simple and complex classes. RecentlyQuotes, RealmQuoteItem,
 * BottomMenuItemRealm, WatchedArticle and RealmPortfolioItem go through handleUnDeletedClasses
 * instead, which patches existing tables against their declared fields. Each column is added by
 * initField, which chooses primary key, list, link or plain column from the field's type and
 * annotations.
 */
package com.quaterex.investing.data.realm;

import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.WatchedArticle;
import com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem;

import timber.log.Timber;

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

    /**
     * isRealmType compares these with a field's type name or its direct superclass name, so a
     * model class extending RealmObject counts as a link.
     */
    private static final String REALM_LIST = "io.realm.RealmList";
    private static final String REALM_OBJECT = "io.realm.RealmObject";

    /**
     * Schema names of the classes whose tables are kept; each must equal the model class's simple
     * name and an entry of RealmClassesManager.realmClassesNames, or the table is removed as
     * unwanted at the start of migrate.
     */
    private String recentlyQuotesClass = "RecentlyQuotes";
    private String portfolioItemClass = "RealmPortfolioItem";
    private String portfolioQuoteItemClass = "RealmQuoteItem";
    private String bottomMenuItemRealm = "BottomMenuItemRealm";
    private String watchedArticlesClass = "WatchedArticle";

    /**
     * Assigned at the start of migrate and read by every helper below, so no helper may run before
     * migrate sets it.
     */
    private RealmSchema schema;


    /**
     * An annotation counts when its full type name contains InvestingPrimaryKey's simple name;
     * reflection returns only runtime-retained annotations, which is why that annotation keeps
     * RUNTIME retention.
     */
    private boolean checkIfFieldIsPrimaryKey(Field field) {
		boolean isPrimaryKey = false;

		String primaryKeyClassName = InvestingPrimaryKey.class.getSimpleName();

		//check all annotations at field
		if (field.getDeclaredAnnotations().length > 0) {
			for (Annotation annotation : field.getDeclaredAnnotations()) {
				//checks if field is primary key
				if (annotation.annotationType().getName().contains(primaryKeyClassName)) {
					isPrimaryKey = true;
				}
			}
		}
		return isPrimaryKey;
	}

    /**
     * isUndeleted picks the mode. When it is true, the existing table is patched: missing fields
     * are added and extra ones removed. When it is false, a new table is created with every
     * declared field. A missing class or a schema error outside the per-field adds is logged and
     * rethrown, so the migration fails.
     */
    private void createOrUpdateClass(String className, String fullClassName, boolean isUndeleted) {
        RealmObjectSchema schemaObject;
        try {

            if (isUndeleted) {
                schemaObject = schema.get(className);
            } else {
              schemaObject = schema.create(className);
            }

            //load the model class by its full name
            Class<?> myClass = null;
            try {
                // Class.forName needs the binary name, so canonical names from the lists work only
                // for top-level classes, since nested classes use '$' there.
                myClass = Class.forName(fullClassName);
            } catch (ClassNotFoundException e) {
                throw e;
            }
            if (myClass != null) {
                Field[] declaredFields;
                if (isUndeleted) {
                    declaredFields = myClass.getDeclaredFields();
                    for (Field field : declaredFields) {
                        // Only columns absent from the table are added, so an existing column
                        // keeps its stored type.
                        if (!schemaObject.getFieldNames().contains(field.getName())) {
                            initField(schemaObject, field);
                        }
                    }
                    // Schema fields that the class no longer declares are removed.
                    removeFields(myClass, schemaObject);
                } else {
                    declaredFields = myClass.getDeclaredFields();
                    for (Field field : declaredFields) {
                        initField(schemaObject, field);
                    }
                }
            }
        } catch (Exception e) {
            Timber.e("createOrUpdateClass " + "%s", className);
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Each kept class is created if absent. Otherwise it is patched against the fields the class
     * declares.
     */
    private void handleUnDeletedClasses() {
        // The full name is the model class's package plus the schema name, so each name must be a
        // top-level class in that package. RealmQuoteItem is handled before RealmPortfolioItem, so
        // a link from the latter can find it through schema.get.
        if (!(schema.contains(recentlyQuotesClass))) {
            createOrUpdateClass(recentlyQuotesClass, RecentlyQuotes.class.getPackage().getName() + "." + recentlyQuotesClass, false);
        } else {
            createOrUpdateClass(recentlyQuotesClass, RecentlyQuotes.class.getPackage().getName() + "." + recentlyQuotesClass, true);
        }

        if (!(schema.contains(portfolioQuoteItemClass))) {
            createOrUpdateClass(portfolioQuoteItemClass, RealmQuoteItem.class.getPackage().getName() + "." + portfolioQuoteItemClass, false);
        } else {
            createOrUpdateClass(portfolioQuoteItemClass, RealmQuoteItem.class.getPackage().getName() + "." + portfolioQuoteItemClass, true);
        }

        if (!(schema.contains(portfolioItemClass))) {
            createOrUpdateClass(portfolioItemClass, RealmPortfolioItem.class.getPackage().getName() + "." + portfolioItemClass, false);
        } else {
            createOrUpdateClass(portfolioItemClass, RealmPortfolioItem.class.getPackage().getName() + "." + portfolioItemClass, true);
        }

        if (!(schema.contains(bottomMenuItemRealm))) {
            createOrUpdateClass(bottomMenuItemRealm, BottomMenuItemRealm.class.getPackage().getName() + "." + bottomMenuItemRealm, false);
        } else {
            createOrUpdateClass(bottomMenuItemRealm, BottomMenuItemRealm.class.getPackage().getName() + "." + bottomMenuItemRealm, true);
        }

        if (!(schema.contains(watchedArticlesClass))) {
            createOrUpdateClass(watchedArticlesClass, WatchedArticle.class.getPackage().getName() + "." + watchedArticlesClass, false);
        } else {
            createOrUpdateClass(watchedArticlesClass, WatchedArticle.class.getPackage().getName() + "." + watchedArticlesClass, true);
        }

    }

    private void initField(RealmObjectSchema tableSchema, Field field) {
        String realmObjectClass = "";
        if (isRealmType(field, REALM_OBJECT)) {
            String regObj = field.getGenericType().toString();
            // For a field typed com.a.Author the generic type string is "class com.a.Author", and
            // its last dot segment, Author, is the target's schema name.
            realmObjectClass = regObj.split("\\.")[regObj.split("\\.").length - 1];

        } else if (isRealmType(field, REALM_LIST)) {
            String genericType = field.getGenericType().toString();
            // The start index includes '<' and the end excludes '>': for
            // io.realm.RealmList<com.a.Author> this gives "<com.a.Author", whose last segment is
            // still Author; for RealmList<java.lang.String> it gives String.
            String typeArgument = genericType.substring(genericType.indexOf("<"), genericType.indexOf(">"));
            if (typeArgument != null) {
                realmObjectClass = typeArgument.split("\\.")[typeArgument.split("\\.").length - 1];
            }
        }

		try {
			//add primary key
			if (checkIfFieldIsPrimaryKey(field)) {
				tableSchema.addField(field.getName(), field.getType(), FieldAttribute.PRIMARY_KEY);

			}
			//add realm List
			else if (isRealmType(field, REALM_LIST)) {
              try {
                 // Element names that resolve under java.lang, such as String, become a list of
                 // that value type; any other name throws ClassNotFoundException and falls back to
                 // a list of the schema class with that name.
                 tableSchema.addRealmListField(field.getName(), Class.forName("java.lang." + realmObjectClass));
				} catch (Exception e) {
                  tableSchema.addRealmListField(field.getName(), schema.get(realmObjectClass));
				}
			}
			//add RealmObject
			else if (isRealmType(field, REALM_OBJECT)) {
                tableSchema.addRealmObjectField(field.getName(), schema.get(realmObjectClass));
			}
			//if cases are not one of above
			else {
				// Fields marked with either ignore annotation are left out of the schema.
				if (!field.isAnnotationPresent(InvestingIgnore.class) && !field.isAnnotationPresent(Ignore.class)) {
					tableSchema.addField(field.getName(), field.getType());
				}
			}
		} catch (Exception e) {
			// A failed add is only printed, so the migration goes on without that column.
			e.printStackTrace();
		}
	}

    /**
     * True when the class is none of the four names listed; RealmPortfolioItem is not among them,
     * so migrate strips its columns too, keeping only those named in isOneOfUndeletedFields.
     */
    private boolean isOneOfUndeletedClasses(RealmObjectSchema schemaObject) {
        return !(recentlyQuotesClass.equals(schemaObject.getClassName()) || portfolioQuoteItemClass.equals(schemaObject.getClassName())
                || bottomMenuItemRealm.equals(schemaObject.getClassName()) || watchedArticlesClass.equals(schemaObject.getClassName()));
    }

	/**
	 * Names of the RealmPortfolioItem columns left in place while migrate strips every other
	 * column of that class.
	 */
	private boolean isOneOfUndeletedFields(String fieldName) {
		return fieldName.equals("quotesIds") || fieldName.equals("id") || fieldName.equals("isLocal") || fieldName.equals("isWidgetPortfolio") || fieldName
				.equals("quotes");
	}

	/**
	 * Only the declared type and one superclass level are checked; a class two levels below
	 * RealmObject is added as a plain field.
	 */
	private boolean isRealmType(Field field, String type) {
		boolean result = false;
		if (field.getType().getName().equals(type)) {
			result = true;
		} else if (field.getType().getSuperclass() != null) {
			if (field.getType().getSuperclass().getName().equals(type)) {
				result = true;
			}
		}
		return result;
	}

    private void removeFields(Class<?> myClass, RealmObjectSchema schemaObject) {
        List<String> classFieldsList = new ArrayList<>();

		Field[] declaredFields = myClass.getDeclaredFields();

		for (Field field : declaredFields) {
			classFieldsList.add(field.getName());
		}

		// Removals are collected first and applied after the scan, so the loop never changes the
		// set it iterates.
		List<String> fieldsForRemoval = new ArrayList<>();

		for (String fieldName : schemaObject.getFieldNames()) {
			if (!classFieldsList.contains(fieldName)) {
				fieldsForRemoval.add(fieldName);
			}
		}

		for (String fieldForRemoval : fieldsForRemoval) {
			schemaObject.removeField(fieldForRemoval);
		}
	}

	/**
	 * Failures are logged without rethrowing, so the remaining removals still run.
	 */
	private void removeSchema(String className) {
		try {
            if (schema.contains(className)) {
                schema.remove(className);
            }
		} catch (Exception e) {
			Timber.e("error " + className);
			e.printStackTrace();
		}
	}

	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		String simpleFullName;
		String simpleClassPackageName;

        // Both lists hold canonical names, which are cut to the last dot segment for schema names
        // and passed whole to Class.forName.
        List<String> simpleClasses = RealmClassesManager.simpleClasses;
        List<String> complexClasses = RealmClassesManager.complexClasses;

		Timber.d("migration started");

        schema = realm.getSchema();
		List<String> unwantedClasses = new ArrayList<>();

        for (RealmObjectSchema objectSchema : schema.getAll()) {
            // The two old names are renamed to the spellings RealmClassesManager lists.
            if (objectSchema.getClassName().equals("RealmTradenow")) {
                schema.rename("RealmTradenow","RealmTradeNow");
            }else if (objectSchema.getClassName().equals("InstrumentComponent")) {
                schema.rename("InstrumentComponent","QuoteComponent");
            }
            // Every class except the four kept ones loses all its columns here, and
            // RealmPortfolioItem keeps only the five columns from isOneOfUndeletedFields; its
            // quotesIds column stays, for example, while any column not in that list is removed.
            if (isOneOfUndeletedClasses(objectSchema)) {
                for (String fieldName : objectSchema.getFieldNames()) {
					if (!(objectSchema.getClassName().equals(portfolioItemClass) && isOneOfUndeletedFields(fieldName))) {
                        schema.get(objectSchema.getClassName()).removeField(fieldName);
					}
				}
			}

            // Tables whose names are absent from realmClassesNames are queued and removed after
            // this loop.
            if (!(RealmClassesManager.realmClassesNames.contains(objectSchema.getClassName()))) {
                unwantedClasses.add(objectSchema.getClassName());
			}
		}

		if (unwantedClasses.size() > 0) {
			for (String className : unwantedClasses) {
				removeSchema(className);
			}
		}

        //removing complex class'es, except the portfolio item

		for (String simpleClassName : complexClasses) {
			simpleClassPackageName = simpleClassName;
			simpleFullName = simpleClassName.split("\\.")[simpleClassName.split("\\.").length - 1];

			if (!simpleFullName.equals(portfolioItemClass)) {
				removeSchema(simpleFullName);
			}
		}

        //removing simple class'es, except the undeleted ones
		for (String simpleClassName : simpleClasses) {
			simpleClassPackageName = simpleClassName;
			simpleFullName = simpleClassName.split("\\.")[simpleClassName.split("\\.").length - 1];

			// The four kept simple classes are left in place so their rows survive;
			// handleUnDeletedClasses patches them later.
			if (!(simpleFullName.equals(portfolioQuoteItemClass) || simpleFullName.equals(bottomMenuItemRealm) || simpleFullName.equals(watchedArticlesClass) || simpleFullName.equals(recentlyQuotesClass))) {
				removeSchema(simpleFullName);
			}
		}

        //building simple class'es
		for (String simpleClassName : simpleClasses) {
			simpleClassPackageName = simpleClassName;
			simpleFullName = simpleClassName.split("\\.")[simpleClassName.split("\\.").length - 1];

			if (!(simpleFullName.equals(portfolioQuoteItemClass) || simpleFullName.equals(bottomMenuItemRealm) || simpleFullName.equals(watchedArticlesClass) || simpleFullName.equals(recentlyQuotesClass))) {
				// Create mode relies on the removal above, since schema.create is given a name
				// that must not already exist.
				createOrUpdateClass(simpleFullName, simpleClassPackageName, false);
			}
		}

        // Runs after the simple classes are rebuilt, so link fields in the kept classes can
        // resolve those classes through schema.get.
        handleUnDeletedClasses();

        //Complex'es which will be created entirely
		for (String simpleClassName : complexClasses) {
			simpleClassPackageName = simpleClassName;

			simpleFullName = simpleClassName.split("\\.")[simpleClassName.split("\\.").length - 1];

			//the portfolio item is handled with the undeleted classes
			if (!simpleFullName.equals(portfolioItemClass)) {
				createOrUpdateClass(simpleFullName, simpleClassPackageName, false);
			}
		}


	}

}
