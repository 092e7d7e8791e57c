/*
 * Holds one name/value pair for query or form parameters. Equality compares both strings and the
 * hash combines both, so pairs with the same name and value count as equal in collections.
 */
package app.http;

public class NameValuePair
{
	public String name;
	public String value;

	public NameValuePair(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public boolean equals(Object o)
	{
		if(o == null)
			return false;

		if(!(o instanceof NameValuePair))
			return false;

		NameValuePair nvp = (NameValuePair) o;
		return nvp.getName().equals(getName()) && nvp.getValue().equals(getValue());
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hash(getName(), getValue());
	}

	@Override
	public String toString()
	{
		return "name=" + name + "; value=" + value;
	}
}
