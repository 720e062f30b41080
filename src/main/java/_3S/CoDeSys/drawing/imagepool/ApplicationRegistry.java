package _3S.CoDeSys.drawing.imagepool;

import _3S.CoDeSys.WebVisu.VariableAccess;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.core.exceptions.DeviceException;
import _3S.CoDeSys.core.exceptions.ValidationException;
import _3S.CoDeSys.core.online.RemoteFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Singleton holding every image group read from the collection file. read resolves a dotted image
 * id to the group that holds the image.
 */
final public class ApplicationRegistry implements VariableAccess {

	/**
	 * Read from the source as the visu file name plus "." plus this name, e.g.
	 * Main.ImagePoolCollection.csv.
	 */
	private final static String COLLECTION_FILE = "ImagePoolCollection.csv";

	// token to identify empty collection file
	private final static String EMPTY_MARKER = "Empty imagepool collection...";

	// CSV positions
	private final static int COL_LIBRARY = 0;
	private final static int COL_GROUP = 1;
	private final static int COL_IMAGE = 2;
	private final static int COL_FILE = 3;

	/**
	 * thread safe singleton method to get instance of ApplicationRegistry
	 * 
	 * @return registry
	 */
	public static ApplicationRegistry getInstance() {
		synchronized (ApplicationRegistry.class) {
			if (null == instance) {
				instance = new ApplicationRegistry();
			}
			return instance;
		}
	}

	/**
	 * ApplicationRegistry is a singleton
	 */
	private ApplicationRegistry() {
	}

	/**
	 * resolves a dot separated image id to the image group holding the image
	 */
	@Override
	public Object read(String name) throws ValidationException {
		if (name == null)
		{
			throw new ValidationException("stImageId", true);
		}
		// Segments are trimmed and empty ones dropped, so "Lib..Img" gives [Lib, Img]. With two or
		// more parts the whole array, image name included, becomes the group list. One part
		// searches every group, and none returns null.
		StringTokenizer tokenizer = new StringTokenizer(name, ".", false);
		int tokenCount = tokenizer.countTokens();
		String[] nameParts = new String[tokenCount];
		int index = 0;
		while (tokenizer.hasMoreTokens()) {
			nameParts[index] = tokenizer.nextToken().trim();
			index++;
		}
		if (tokenCount >= 2) {
			return lookupImage(nameParts, nameParts[tokenCount - 1]);
		} else if (tokenCount == 1) {
			return lookupImage(null, nameParts[0]);
		} else {
			return null;
		}
	}

	/**
	 * lookup for an Image Entry. If groups are specified only the given groups
	 * are searched. Otherwise all groups will be searched
	 * 
	 * @param groups
	 *            string array with the group names
	 * @param imageName
	 *            the name of the image
	 * @return the image group if image is found
	 */
	private ImageGroup lookupImage(String[] groups, String imageName) {
		if (groups != null) {
			ImageGroup imageGroup = lookupImageByGroup(groups);
			if (imageGroup == null) {
				return null;
			}
			if (imageGroup.hasImage(imageName)) {
				return imageGroup;
			} else {
				return null;
			}
		} else {
			Vector allGroups = this.groups;
			for (int i = 0; i < allGroups.size(); i++) {
				ImageGroup imageGroup = (ImageGroup) allGroups.elementAt(i);
				if (imageGroup.hasImage(imageName)) {
					return imageGroup;
				}
			}
			return null;
		}
	}

	/**
	 * lookup for an image group by the given name parts. With two parts the
	 * first group of the named library holding the image is taken, otherwise the groups are
	 * searched by their group names
	 * 
	 * @param groups
	 * @return the image group if found
	 */
	private ImageGroup lookupImageByGroup(String[] groups) {
		// first search with specified library
		if (groups.length == 2) {
			// With two parts groups[0] is a library name. The first group of that library that
			// holds the image is returned.
			String libraryName = groups[0];
			Vector allGroups = this.groups;
			for (int i = 0; i < allGroups.size(); i++) {
				ImageGroup igroup = (ImageGroup) allGroups.elementAt(i);
				if (igroup.getLibraryName().equalsIgnoreCase(libraryName)
						&& igroup.hasImage(groups[groups.length - 1])) {
					return igroup;
				}
			}
		}
		// fuzzy search
		return lookupImageFuzzy(groups, false);
	}

	/**
	 * makes groupname from group array
	 * 
	 * @param groupArray
	 *            array of group names
	 * @param numberOfGroups
	 *            index of the last name to join
	 * @return the group name
	 */
	private static String joinNameParts(String[] groupArray, int numberOfGroups) {
		// Joins indices 0 to numberOfGroups inclusive, so ([A,B,C], 1) gives "A.B". A count of 0
		// or less gives just "A".
		String groups = groupArray[0];
		for (int i = 1; i <= numberOfGroups; i++) {
			groups += "." + groupArray[i];
		}
		return groups;
	}

	/**
	 * fuzzy search. Drops the last group name on each pass until groups are found
	 * 
	 * @param groupArray
	 *            string array of group names
	 * @param fuzzy
	 *            starts first with exact search. then fuzzy search will
	 *            apply.
	 * @return image group if found
	 */
	private ImageGroup lookupImageFuzzy(String[] groupArray, boolean fuzzy) {
		if (groupArray.length >= 2) {
			Vector allGroups = this.groups;
			Vector foundList = new Vector();
			// The post-decrement makes the first pass join length-2 parts, so the image name is
			// never joined. For [Lib,Grp,Img] the passes try "Lib.Grp", "Lib", "Lib" and stop at
			// the first pass with any match.
			for (int numberOfGroups = groupArray.length - 1; foundList.size() == 0
					&& numberOfGroups-- >= 0;) {
				String groups = joinNameParts(groupArray, numberOfGroups);
				for (int i = 0; i < allGroups.size(); i++) {
					ImageGroup igroup = (ImageGroup) allGroups.elementAt(i);
					if (fuzzy) {
						if (igroup.getGroupName().toLowerCase().endsWith(
								groups.toLowerCase())) {
							foundList.addElement(igroup);
						}
					} else {
						if (igroup.getGroupName().equalsIgnoreCase(groups)) {
							foundList.addElement(igroup);
						}
					}
				}
			}

			// Among the matches, prefer one whose library equals groupArray[1], then one holding
			// the image. The caller still checks for the image.
			String libraryName = groupArray[1];
			for (int i = 0; i < foundList.size(); i++) {
				ImageGroup imageGroup = (ImageGroup) foundList.elementAt(i);
				if (imageGroup.getLibraryName().equalsIgnoreCase(libraryName)) {
					return imageGroup;
				}
			}

			for (int i = 0; i < foundList.size(); i++) {
				ImageGroup imageGroup = (ImageGroup) foundList.elementAt(i);
				if (imageGroup.hasImage(groupArray[groupArray.length - 1]))
					return imageGroup;
			}
		}

		// The exact, case-insensitive pass runs first. The suffix pass runs only when it finds
		// nothing.
		if (fuzzy == false) {
			return lookupImageFuzzy(groupArray, true);
		}

		return null;
	}

	private static ApplicationRegistry instance = null;

	/**
	 * Load order decides lookups. loadCollection only appends, so loading twice leaves duplicate
	 * groups, and the earlier ones are found first.
	 */
	private final Vector<ImageGroup> groups = new Vector<ImageGroup>();

	/**
	 * reads the image pool collection file and registers its groups and images
	 * 
	 * @param source
	 */
	public void loadCollection(WebVisu visu, RemoteFile source)
			throws IOException, DeviceException {
		// Every exception is logged here, not thrown. Groups read before a failure stay
		// registered.
		try {
			InputStream collection = source.openStream(visu.getHost()
					+ "." + COLLECTION_FILE);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(collection));
			Hashtable<GroupKey, ImageGroup> groupTable = new Hashtable<GroupKey, ImageGroup>(
					100);
			boolean stop = false;

			while (!stop) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// Lines look like library;group;image;file. StringTokenizer skips empty fields, so
				// a blank column shifts later values into it. Columns past the fourth are ignored.
				StringTokenizer tokenizer = new StringTokenizer(line, ";",
						false);
				int column = 0;
				ImageGroup imageGroup = null;
				ImageEntry imageEntry = null;
				String libraryName = "";

				// go through each token
				while (tokenizer.hasMoreTokens() && !stop) {
					String token = tokenizer.nextToken().trim();
					if (token.equals(EMPTY_MARKER)) {
						// The marker ends reading of the whole file, not just this line.
						stop = true;
						break;
					}
					switch (column) {
					case COL_LIBRARY:
						libraryName = token;
						break;
					case COL_GROUP:
						// Groups are shared by library and group name only within this load, since
						// groupTable is local.
						GroupKey key = new GroupKey(libraryName, token);
						imageGroup = (ImageGroup) groupTable.get(key);
						if (null == imageGroup) {
							imageGroup = new ImageGroup(visu, source,
									libraryName, token);
							groupTable.put(key, imageGroup);
							groups.addElement(imageGroup);
						}
						break;
					case COL_IMAGE:
						imageEntry = new ImageEntry();
						imageEntry.setName(token);
						imageGroup.addImage(imageEntry);
						break;
					case COL_FILE:
						imageEntry.setFileName(token);
						break;
					default:
						break;
					}
					column++;
				}
			}
			collection.close();
		} catch (Exception e) {
			WebVisu.log(2,
					"The image pool searcher was not initialized... "
							+ e.getMessage());
		}
	}

	/**
	 * Helper class as key for Hashtable. A key consists of a libraryname and
	 * the groupname
	 */
	private class GroupKey {
		// name of library
		private String libraryName;
		// name of group
		private String groupName;

		GroupKey(String libraryName, String groupName) {
			this.libraryName = libraryName;
			this.groupName = groupName;
		}

		@Override
		public boolean equals(Object object) {
			if (object instanceof GroupKey) {
				GroupKey ck = (GroupKey) object;
				return (toKey().equals(ck.toKey()));
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return toKey().hashCode();
		}

		/**
		 * The key is group, tab, library, compared case-sensitively, so (Lib, Grp) gives
		 * "Grp\tLib". A null group counts as empty, and a null library formats as "null".
		 */
		private String toKey() {
			String groupName = "";
			if (null != this.groupName) {
				groupName = this.groupName;
			}
			final String key = String
					.format("%1$s\t%2$s", groupName, libraryName);
			return key;
		}
	}
}
