/*
 * Realm model for one author row, keyed by row_ID, with string fields for author, domain, order,
 * active flag, name and image. The plain getters and setters and the realmGet$/realmSet$ pairs
 * read and write the same seven fields. toObject turns a row into a search-result author, and
 * equals and hashCode identify authors by author_ID rather than by the key.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.responses.AuthorSearchResultResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Author extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxyInterface {

	/**
	 * Realm keeps row_ID unique in this table, but two rows with different row_ID values can still
	 * carry the same author_ID.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private String row_ID;
	private String author_ID;
	private String domain_ID;
	private String order;
	private String active;
	private String Name;
	private String Img;

	/**
	 * Only a Realm-managed proxy instance is a RealmObjectProxy and binds to its Realm context
	 * here; an Author made with new skips the call and uses plain field storage.
	 */
	public Author() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getActive() {
		return active;
	}

	public String getAuthor_ID() {
		return author_ID;
	}

	public String getDomain_ID() {
		return domain_ID;
	}

	public String getImg() {
		return Img;
	}

	public String getName() {
		return Name;
	}

	public String getOrder() {
		return order;
	}

	public String getRow_ID() {
		return row_ID;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setAuthor_ID(String author_id) {
		author_ID = author_id;
	}

	public void setDomain_ID(String domain_id) {
		domain_ID = domain_id;
	}

	public void setImg(String img) {
		Img = img;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setRow_ID(String row_id) {
		row_ID = row_id;
	}

	/**
	 * Copies four fields into a response author: author_ID becomes dataID, Name becomes name, Img
	 * becomes image and domain_ID becomes link. row_ID, order and active are not carried over.
	 */
	public AuthorSearchResultResponse.Author toObject() {
		// Author is an inner class of AuthorSearchResultResponse, so an outer instance is created
		// only to construct it.
		AuthorSearchResultResponse.Author obj = new AuthorSearchResultResponse().new Author();
		obj.dataID = getAuthor_ID();
		obj.name = getName();
		obj.image = getImg();
		obj.link = getDomain_ID();

		return obj;
	}

	/**
	 * Equality uses author_ID only, not the primary key row_ID, so two rows for the same author
	 * compare equal. A null author_ID equals only another null author_ID. hashCode is overridden to
	 * match.
	 */
	@Override
    public boolean equals(Object o){
        if (o instanceof Author){
            Author otherLive = (Author) o;
            String id = this.getAuthor_ID();
            return id == null ? otherLive.getAuthor_ID() == null : id.equals(otherLive.getAuthor_ID());
        } else {
            return false;
        }
    }

	/**
	 * A null author_ID hashes to 0, and any other author_ID uses its string hash.
	 */
	@Override
	public int hashCode() {
		String id = getAuthor_ID();
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * These accessors implement Realm's proxy interface; on an unmanaged instance they touch the
	 * same fields as the getters and setters above.
	 */
	@Override
	public String realmGet$Img() {
		return Img;
	}

	@Override
	public String realmGet$Name() {
		return Name;
	}

	@Override
	public String realmGet$active() {
		return active;
	}

	@Override
	public String realmGet$author_ID() {
		return author_ID;
	}

	@Override
	public String realmGet$domain_ID() {
		return domain_ID;
	}

	@Override
	public String realmGet$order() {
		return order;
	}

	@Override
	public String realmGet$row_ID() {
		return row_ID;
	}

	@Override
	public void realmSet$Img(String img) {
		Img = img;
	}

	@Override
	public void realmSet$Name(String name) {
		Name = name;
	}

	@Override
	public void realmSet$active(String active) {
		this.active = active;
	}

	@Override
	public void realmSet$author_ID(String author_ID) {
		this.author_ID = author_ID;
	}

	@Override
	public void realmSet$domain_ID(String domain_ID) {
		this.domain_ID = domain_ID;
	}

	@Override
	public void realmSet$order(String order) {
		this.order = order;
	}

	@Override
	public void realmSet$row_ID(String row_ID) {
		this.row_ID = row_ID;
	}
}
