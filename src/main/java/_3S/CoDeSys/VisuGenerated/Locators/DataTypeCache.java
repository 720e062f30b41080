package _3S.CoDeSys.VisuGenerated.Locators;

import _3S.CoDeSys.core.Nodes.TypedNode;
import app.core.ComponentId;

import java.util.Hashtable;

/**
 * Cache for data type assignments. Avoids creating duplicate instances
 * for the same type/version combination.
 */
public final class DataTypeCache {

	private static Hashtable<CacheKey, TypedNode> cache = new Hashtable<>();

	// Inner class representing a cache key
	private static class CacheKey {
		private int typeId;
		private ComponentId versionGuid;

		CacheKey(int typeId, ComponentId versionGuid) {
			this.typeId = typeId;
			this.versionGuid = versionGuid;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof CacheKey) {
				CacheKey other = (CacheKey) obj;
				return this.typeId == other.typeId &&
						this.versionGuid.equals(other.versionGuid);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append(typeId).append("\t").append(versionGuid);
			return sb.toString();
		}
	}

	/**
	 * Intern a data type assignment in the cache.
	 * If an equivalent entry exists, return the existing instance;
	 * otherwise, cache the provided instance.
	 *
	 * @param assignment the assignment to intern
	 * @return the cached instance (or the provided one if no cached version exists)
	 */
	public static TypedNode intern(TypedNode assignment) {
		// The first assignment stored for a key is the one kept; later equal assignments get that
		// first instance back.
		CacheKey key = new CacheKey(assignment.getSize(), assignment.getType());
		// The containsKey and put steps are two separate calls, so concurrent interns of the same
		// key can return different instances.
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		cache.put(key, assignment);
		return assignment;
	}

	/**
	 * Find a cached assignment by component type ID and version GUID.
	 *
	 * @param componentTypeId the component type ID
	 * @param versionGuid the version GUID
	 * @return the cached assignment, or null if not found
	 */
	public static TypedNode find(int componentTypeId, ComponentId versionGuid) {
		CacheKey key = new CacheKey(componentTypeId, versionGuid);
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		return null;
	}

	private DataTypeCache() {
		// Utility class - no instantiation
	}
}
