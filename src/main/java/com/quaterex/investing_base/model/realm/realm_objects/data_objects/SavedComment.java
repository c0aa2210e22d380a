/*
 * Persists one saved comment as a Realm object keyed by comment_id, and flattens the parent
 * comment into the same row. There is one set of user, text, image, date and title strings for the
 * comment itself and a parallel set prefixed parent_ for the comment it replies to. The public
 * getters and setters only forward to realmGet$/realmSet$ methods, which Realm's proxy subclass
 * overrides for managed objects so that data flows to and from the database. Unmanaged instances
 * hold their values in plain fields.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_data_objects_SavedCommentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SavedComment extends RealmObject
		implements com_quaterex_investing_base_model_realm_realm_objects_data_objects_SavedCommentRealmProxyInterface
{

	/**
	 * The comment id is the primary key, so saving a comment whose id already exists targets the
	 * existing row instead of adding a second one.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private String comment_id;

	/**
	 * Counts such as total_replies are stored as strings and are never parsed here. Callers must
	 * convert them and handle null or malformed text.
	 */
	private String total_replies;
	private String user_id;
	private String user_name;
	private String user_image;
	private String text;
	private String image;
	/**
	 * The date is kept as raw text. Sorting on it in a query compares strings, not times.
	 */
	private String date;
	private String title;
	private String target_id;
	private String type;
	/**
	 * The parent fields copy the parent comment's data directly into this row rather than linking
	 * to another object. If the parent changes elsewhere, these copies do not change with it. When
	 * no parent applies, these fields stay null unless a caller sets them.
	 */
	private String parent_comment_id;
	private String parent_total_replies;
	private String parent_user_id;
	private String parent_user_name;
	private String parent_user_image;
	private String parent_text;
	private String parent_image;
	private String parent_date;
	private String parent_title;

	/**
	 * A plain new instance skips the injection branch, leaving all twenty fields null.
	 */
	public SavedComment()
	{
		// Realm proxies need their object context injected on creation
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Each accessor delegates to its realmGet$/realmSet$ counterpart. A managed object therefore
	 * reads and writes the database, while an unmanaged one uses its own fields.
	 */
	public String getComment_id()
	{
		return realmGet$comment_id();
	}

	/**
	 * Realm refuses a change to the primary key after the object is managed. Assign comment_id
	 * before copying the object into the database.
	 */
	public void setComment_id(String comment_id)
	{
		realmSet$comment_id(comment_id);
	}

	public String getTotal_replies()
	{
		return realmGet$total_replies();
	}

	public void setTotal_replies(String total_replies)
	{
		realmSet$total_replies(total_replies);
	}

	public String getUser_id()
	{
		return realmGet$user_id();
	}

	public void setUser_id(String user_id)
	{
		realmSet$user_id(user_id);
	}

	public String getUser_name()
	{
		return realmGet$user_name();
	}

	public void setUser_name(String user_name)
	{
		realmSet$user_name(user_name);
	}

	public String getUser_image()
	{
		return realmGet$user_image();
	}

	public void setUser_image(String user_image)
	{
		realmSet$user_image(user_image);
	}

	public String getText()
	{
		return realmGet$text();
	}

	public void setText(String text)
	{
		realmSet$text(text);
	}

	public String getImage()
	{
		return realmGet$image();
	}

	public void setImage(String image)
	{
		realmSet$image(image);
	}

	public String getDate()
	{
		return realmGet$date();
	}

	public void setDate(String date)
	{
		realmSet$date(date);
	}

	public String getTitle()
	{
		return realmGet$title();
	}

	public void setTitle(String title)
	{
		realmSet$title(title);
	}

	public String getTarget_id()
	{
		return realmGet$target_id();
	}

	public void setTarget_id(String target_id)
	{
		realmSet$target_id(target_id);
	}

	/**
	 * The type is free text with no validation. Any interpretation of its values is left to
	 * callers.
	 */
	public String getType()
	{
		return realmGet$type();
	}

	public void setType(String type)
	{
		realmSet$type(type);
	}

	public String getParent_comment_id()
	{
		return realmGet$parent_comment_id();
	}

	/**
	 * The parent setters call realmSet$ through an explicit this. The call resolves exactly as the
	 * other setters do, including to the proxy override on managed objects.
	 */
	public void setParent_comment_id(String parent_comment_id)
	{
		this.realmSet$parent_comment_id(parent_comment_id);
	}

	public String getParent_total_replies()
	{
		return realmGet$parent_total_replies();
	}

	public void setParent_total_replies(String parent_total_replies)
	{
		this.realmSet$parent_total_replies(parent_total_replies);
	}

	public String getParent_user_id()
	{
		return realmGet$parent_user_id();
	}

	public void setParent_user_id(String parent_user_id)
	{
		this.realmSet$parent_user_id(parent_user_id);
	}

	public String getParent_user_name()
	{
		return realmGet$parent_user_name();
	}

	public void setParent_user_name(String parent_user_name)
	{
		this.realmSet$parent_user_name(parent_user_name);
	}

	public String getParent_user_image()
	{
		return realmGet$parent_user_image();
	}

	public void setParent_user_image(String parent_user_image)
	{
		this.realmSet$parent_user_image(parent_user_image);
	}

	public String getParent_text()
	{
		return realmGet$parent_text();
	}

	public void setParent_text(String parent_text)
	{
		this.realmSet$parent_text(parent_text);
	}

	public String getParent_image()
	{
		return realmGet$parent_image();
	}

	public void setParent_image(String parent_image)
	{
		this.realmSet$parent_image(parent_image);
	}

	public String getParent_date()
	{
		return realmGet$parent_date();
	}

	public void setParent_date(String parent_date)
	{
		this.realmSet$parent_date(parent_date);
	}

	public String getParent_title()
	{
		return realmGet$parent_title();
	}

	public void setParent_title(String parent_title)
	{
		this.realmSet$parent_title(parent_title);
	}

	/**
	 * These plain field reads apply only to unmanaged instances. A managed proxy overrides every
	 * realmGet$ method.
	 */
	@Override
	public String realmGet$comment_id()
	{
		return comment_id;
	}

	@Override
	public String realmGet$date()
	{
		return date;
	}

	@Override
	public String realmGet$image()
	{
		return image;
	}

	/**
	 * The parent id is an ordinary string field with no index or uniqueness. Many saved comments
	 * can share one parent id.
	 */
	@Override
	public String realmGet$parent_comment_id()
	{
		return parent_comment_id;
	}

	@Override
	public String realmGet$parent_date()
	{
		return parent_date;
	}

	@Override
	public String realmGet$parent_image()
	{
		return parent_image;
	}

	@Override
	public String realmGet$parent_text()
	{
		return parent_text;
	}

	@Override
	public String realmGet$parent_title()
	{
		return parent_title;
	}

	@Override
	public String realmGet$parent_total_replies()
	{
		return parent_total_replies;
	}

	@Override
	public String realmGet$parent_user_id()
	{
		return parent_user_id;
	}

	@Override
	public String realmGet$parent_user_image()
	{
		return parent_user_image;
	}

	@Override
	public String realmGet$parent_user_name()
	{
		return parent_user_name;
	}

	@Override
	public String realmGet$target_id()
	{
		return target_id;
	}

	@Override
	public String realmGet$text()
	{
		return text;
	}

	@Override
	public String realmGet$title()
	{
		return title;
	}

	@Override
	public String realmGet$total_replies()
	{
		return total_replies;
	}

	@Override
	public String realmGet$type()
	{
		return type;
	}

	@Override
	public String realmGet$user_id()
	{
		return user_id;
	}

	@Override
	public String realmGet$user_image()
	{
		return user_image;
	}

	@Override
	public String realmGet$user_name()
	{
		return user_name;
	}

	/**
	 * The setters assign values without checks, so nulls and empty strings are stored as given. On
	 * a managed proxy the override requires an open write transaction.
	 */
	@Override
	public void realmSet$comment_id(String comment_id)
	{
		this.comment_id = comment_id;
	}

	@Override
	public void realmSet$date(String date)
	{
		this.date = date;
	}

	@Override
	public void realmSet$image(String image)
	{
		this.image = image;
	}

	/**
	 * Writing a parent id does not fill the other parent_ fields. Each one must be set on its own,
	 * or it keeps its previous value.
	 */
	@Override
	public void realmSet$parent_comment_id(String parent_comment_id)
	{
		this.parent_comment_id = parent_comment_id;
	}

	@Override
	public void realmSet$parent_date(String parent_date)
	{
		this.parent_date = parent_date;
	}

	@Override
	public void realmSet$parent_image(String parent_image)
	{
		this.parent_image = parent_image;
	}

	@Override
	public void realmSet$parent_text(String parent_text)
	{
		this.parent_text = parent_text;
	}

	@Override
	public void realmSet$parent_title(String parent_title)
	{
		this.parent_title = parent_title;
	}

	@Override
	public void realmSet$parent_total_replies(String parent_total_replies)
	{
		this.parent_total_replies = parent_total_replies;
	}

	@Override
	public void realmSet$parent_user_id(String parent_user_id)
	{
		this.parent_user_id = parent_user_id;
	}

	@Override
	public void realmSet$parent_user_image(String parent_user_image)
	{
		this.parent_user_image = parent_user_image;
	}

	@Override
	public void realmSet$parent_user_name(String parent_user_name)
	{
		this.parent_user_name = parent_user_name;
	}

	@Override
	public void realmSet$target_id(String target_id)
	{
		this.target_id = target_id;
	}

	@Override
	public void realmSet$text(String text)
	{
		this.text = text;
	}

	@Override
	public void realmSet$title(String title)
	{
		this.title = title;
	}

	@Override
	public void realmSet$total_replies(String total_replies)
	{
		this.total_replies = total_replies;
	}

	@Override
	public void realmSet$type(String type)
	{
		this.type = type;
	}

	@Override
	public void realmSet$user_id(String user_id)
	{
		this.user_id = user_id;
	}

	@Override
	public void realmSet$user_image(String user_image)
	{
		this.user_image = user_image;
	}

	@Override
	public void realmSet$user_name(String user_name)
	{
		this.user_name = user_name;
	}
}
