/*
 * Immutable nested data classes: named groups hold subgroups, and each subgroup maps variable
 * names to labelled options with counts and a multiple-choice flag.
 */
package com.dornevan.jjfw.webservice

data class VipFactorsData(val name: String, val groups: List<Group>)
{
  data class Group(val name: String, val tip: String?, val requiredPermission: String?, val subGroups: List<SubGroup>)
  {
    data class SubGroup(val name: String, val template: String?, val introduction: String?, val variables: Map<String, Variably>)
    {
      data class Variably(val allowMultiple: Boolean, val options: List<Option>)
      {
        data class Option(val label: String, val value: String, val count: Int)
      }
    }
  }
}
